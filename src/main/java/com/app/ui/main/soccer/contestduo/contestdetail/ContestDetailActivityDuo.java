package com.app.ui.main.soccer.contestduo.contestdetail;

/**
 * A soccer duo contest's detail.
 */
public class ContestDetailActivityDuo extends com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo {
}
