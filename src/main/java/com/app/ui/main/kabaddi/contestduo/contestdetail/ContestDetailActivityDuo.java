package com.app.ui.main.kabaddi.contestduo.contestdetail;

/**
 * A kabaddi duo contest's detail.
 */
public class ContestDetailActivityDuo extends com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo {
}
