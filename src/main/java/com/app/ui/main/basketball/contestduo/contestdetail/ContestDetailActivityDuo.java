package com.app.ui.main.basketball.contestduo.contestdetail;

/**
 * A basketball duo contest's detail.
 */
public class ContestDetailActivityDuo extends com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo {
}
