/*
 * Event name strings for statistics, covering update prompts, news item clicks, the feedback page
 * and its submit, and agreement choices.
 */
package com.dorromex.baselib.statistic;

public interface CommonStatisticEvent {

    String UPDATE_DOWNLOAD_COMPLETE = "update_download_complete";

    String UPDATE_CANCEL_CLICK = "update_cancel_click";

    String UPDATE_CONFIRM_CLICK = "update_confirm_click";

    String NEWS_ITEM_CLICK = "news_item_click";

    String FEEDBACK_PAGE = "feedback_page";

    String FEEDBACK_SUBMIT = "feedback_submit";

    String AGREEMENT_CONFIRM = "agreement_confirm";

    String AGREEMENT_CANCEL = "agreement_cancel";

}
