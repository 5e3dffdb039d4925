/*
 * Maps each user action on the messages and news screens to a fixed action string and forwards it
 * to a shared AnalyticTracker. The tracker is looked up once, when an instance is constructed,
 * from the application's assembly, so BaseApp must be set up before this service is created. Every
 * method is a one-line call to sendAction that takes no arguments and returns nothing.
 */
package com.elberex.core.services.analytics

import com.elberex.core.app.BaseApp

import javax.inject.Singleton

@Singleton
class MessagesAnalyticService {
	/**
	 * Resolved eagerly at construction. Every send method below reuses this one tracker instead of
	 * looking it up for each event.
	 */
	private val tracker: AnalyticTracker = BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

	fun sendNotificationsViewOpenEvent() {
		tracker.sendAction("messages_notifications_view_btn")
	}

	fun sendImageShowEvent() {
		tracker.sendAction("messages_show_img_btn")
	}

	fun sendNewsTabOpenEvent() {
		tracker.sendAction("news_tab_open_btn")
	}

	fun sendNewsItemExpandEvent() {
		tracker.sendAction("news_item_expand_btn")
	}

	fun sendNewsItemCollapseEvent() {
		tracker.sendAction("news_item_collapse_btn")
	}

	fun sendNewsImageShowEvent() {
		tracker.sendAction("news_show_img_btn")
	}

	fun sendNewsSurveyAnswerClickEvent() {
		tracker.sendAction("news_survey_answer_btn")
	}

	fun sendNewsDocOpenEvent() {
		tracker.sendAction("news_doc_open_btn")
	}

	fun sendNewsDocDownloadEvent() {
		tracker.sendAction("news_doc_download_btn")
	}

	/**
	 * Records a user removing a document. The manager-side counterpart,
	 * sendNewsDocDeleteByManagerEvent, sends a different action string, so the two kinds of
	 * deletion stay apart in analytics.
	 */
	fun sendNewsDocDeleteByUserEvent() {
		tracker.sendAction("news_doc_delete_btn")
	}

	fun sendNewsCreateEvent() {
		tracker.sendAction("news_create_btn")
	}

	fun sendNewsImageAddEvent() {
		tracker.sendAction("news_add_img_btn")
	}

	fun sendNewsSurveyAddEvent() {
		tracker.sendAction("news_add_survey_btn")
	}

	fun sendNewsDocAddEvent() {
		tracker.sendAction("news_add_doc_btn")
	}

	fun sendNewsImageDeleteEvent() {
		tracker.sendAction("news_delete_img_btn")
	}

	fun sendNewsSurveyDeleteEvent() {
		tracker.sendAction("news_delete_survey_btn")
	}

	fun sendNewsDocDeleteByManagerEvent() {
		tracker.sendAction("news_delete_doc_btn")
	}

	fun sendNewsPublishEvent() {
		tracker.sendAction("news_publish_btn")
	}

	fun sendNewsEditEvent() {
		tracker.sendAction("news_edit_btn")
	}

	fun sendNewsChangesSaveEvent() {
		tracker.sendAction("news_save_changes_btn")
	}

	fun sendLikeClickEvent() {
		tracker.sendAction("news_like_btn")
	}

	fun sendViewCommentsClickEvent() {
		tracker.sendAction("news_view_comments_btn")
	}

	fun sendCommentSendClickEvent() {
		tracker.sendAction("news_send_comment_btn")
	}

	fun sendSendMessageContactUsClickEvent() {
		tracker.sendAction("messages_contact_us_send_btn")
	}

	/**
	 * These messages_ like, view-comments and send-comment actions mirror sendLikeClickEvent,
	 * sendViewCommentsClickEvent and sendCommentSendClickEvent. They use a separate prefix so that
	 * message and news interactions are counted apart.
	 */
	fun sendMessageLikeBtnEvent() {
		tracker.sendAction("messages_like_btn")
	}

	fun sendMessageViewCommentsBtnEvent() {
		tracker.sendAction("messages_view_comments_btn")
	}

	fun sendMessageCommentBtnEvent() {
		tracker.sendAction("messages_send_comment_btn")
	}

	fun sendReadBlockingMessageClickEvent() {
		tracker.sendAction("messages_block_read_btn")
	}
}
