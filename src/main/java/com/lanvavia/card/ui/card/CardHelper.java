/*
 * Static helpers that card and comment screens use to open the user, card-detail and tag screens,
 * to send like and delete requests, and to show the dialogs that lead to them. The dialog flows
 * chain into the request methods. showMoreDialog picks a menu by cardIsMine, and that menu's
 * delete entry opens a confirm dialog that calls cardDelete. showCommentDeleteDialog likewise
 * confirms before commentDelete. Every request goes through RestClient.post with a
 * ResponseHandler, and results come back through LikeCallback, DeleteCallback, a toast or a
 * CardDeleteEvent on the default EventBus. Ownership checks compare the item user's id with
 * AccountUtils.getUserId().
 */
package com.lanvavia.card.ui.card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.lanvavia.card.MyApp;
import com.lanvavia.card.R;
import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.model.CommentInfo;
import com.lanvavia.card.model.TagInfo;
import com.lanvavia.card.model.UserInfo;
import com.lanvavia.card.model.event.CardDeleteEvent;
import com.lanvavia.card.net.BaseResponse;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.CardDelete;
import com.lanvavia.card.net.api.CardLike;
import com.lanvavia.card.net.api.CommentDelete;
import com.lanvavia.card.net.api.CommentLike;
import com.lanvavia.card.ui.account.UserActivity;
import com.lanvavia.card.ui.tag.TagActivity;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.AnalyticsUtils;
import com.lanvavia.card.util.ToastUtils;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class CardHelper {

    /**
     * Only static members are offered, and the private constructor keeps instances from being
     * made.
     */
    private CardHelper() {}

    public static void startUser(Context context, UserInfo model) {
        // Returns without navigating when nobody is logged in or the model is null. It also
        // returns when the model is the signed-in account, so opening your own profile this way
        // does nothing.
        if (!AccountUtils.isLogin(context)) return;
        if (model == null) return;
        if (model.getId() == AccountUtils.getUserId(MyApp.getInstance())) return;

        // The user id, name and avatar URL go to UserActivity as extras under these keys.
        Intent i = new Intent(context, UserActivity.class);
        i.putExtra("user_id", model.getId());
        i.putExtra("user_name", model.getUsername());
        i.putExtra("user_avatar_url", model.getAvatarUrl());
        context.startActivity(i);
    }

    public static void startCardDetail(Context context, CardInfo card) {
        if (card == null) return;

        // Only the card id travels in the intent, so the full card object is first registered with
        // CardContentHelper.
        CardContentHelper.addCard(card);

        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("card_id", card.getId());
        context.startActivity(intent);
    }

    /**
     * There is no null guard here, so tag must not be null.
     */
    public static void startTag(Context context, TagInfo tag) {
        Intent i = new Intent(context, TagActivity.class);
        i.putExtra("tag_id", tag.getId());
        i.putExtra("tag_title", tag.getTitle());
        context.startActivity(i);
    }

    /**
     * Sends the same request with no callback, so its outcome reaches nobody.
     */
    public static void likeCard(int userId, CardInfo card, boolean isLiked) {
        likeCard(userId, card, isLiked, null);
    }

    /**
     * card must not be null because its id and author are read at once. callback may be null, and
     * both handler methods check for that.
     */
    public static void likeCard(final int userId, final CardInfo card, final boolean isLiked,
                                final LikeCallback callback) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("prod_id", card.getId());
        params.put("author_id", card.getCreated_by());
        // isLiked is the state being requested: true sends operation 1 (like) and false sends 0
        // (unlike).
        params.put("operation", isLiked ? 1 : 0);

        RestClient.post(CardLike.URL, params, new ResponseHandler<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResponse response) {
                if (callback != null) {
                    // A reply that arrives but is not a success counts as a rejection. It goes to
                    // onLikeFailure with the requested state. A success also passes the card id,
                    // so the caller can match it to its item.
                    if (response.isSuccess()) {
                        callback.onLikeSuccess(isLiked, card.getId());
                    } else {
                        callback.onLikeFailure(isLiked);
                    }
                }
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String rawJsonData, BaseResponse errorResponse) {
                if (callback != null) {
                    // Transport errors are kept apart from server rejections and go to
                    // onNetworkFailure only.
                    callback.onNetworkFailure();
                }
            }
        });
    }

    public static boolean commentIsMine(CommentInfo comment) {
        // Returns false for a null comment or a comment without a user. Otherwise it returns true
        // only when that user's id equals the signed-in account's id.
        if (comment == null) return false;
        if (comment.getUser() == null) return false;
        if (comment.getUser().getId() == AccountUtils.getUserId()) return true;
        return false;
    }

    /**
     * onLike has package access and is abstract, so subclasses must live in this package.
     */
    public static abstract class LikeCommentCallback {
        abstract void onLike(boolean isLiked);
    }

    public static void showCommentDialog(final Context context, final int cardId, final CommentInfo
            comment, final LikeCommentCallback callback) {
        if (comment == null) return;

        // isLiked is the state after the action, the negation of the current one. For example, an
        // already liked comment gives false, so the unlike item array is shown.
        final boolean isLiked = !comment.isLiked();

        new MaterialDialog.Builder(context)
                .items(isLiked ? R.array.comment_like_dialog : R.array.comment_unlike_dialog)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence
                            text) {
                        switch (which) {
                            case 0:
                                // Item 0 reports the new state to callback before the request is
                                // sent, and callback must not be null at that point. The later
                                // commentLike result is not reported anywhere.
                                callback.onLike(isLiked);
                                CardHelper.commentLike(cardId, comment);
                                break;
                            case 1:
                                // Item 1 opens a reply to the comment's author on the same card.
                                CardCommentActivity.startReply(context, cardId, comment.getUser());
                                break;
                        }
                    }
                }).show();
    }

    /**
     * onFailure defaults to doing nothing. commentDelete in this class calls only onSuccess and
     * reports failures with toasts.
     */
    public static abstract class DeleteCallback {
        void onFailure() {}

        abstract void onSuccess();
    }

    public static void showCommentDeleteDialog(final Context context,
                                               final CommentInfo comment,
                                               final DeleteCallback callback) {
        // Returns silently unless the comment belongs to the signed-in user, which also covers a
        // null comment.
        if (!commentIsMine(comment)) return;

        // The comment text is shown as the dialog body so the user sees what is about to be
        // deleted. Only the positive button sends the request.
        new MaterialDialog.Builder(context)
                .title(R.string.card_comment_delete_title)
                .content(comment.getContent())
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        commentDelete(comment, callback);
                    }
                })
                .show();
    }

    /**
     * Sends the current user, the card id, the comment id and the comment's author. Both handler
     * methods are empty, so neither success nor failure has any visible effect.
     */
    public static void commentLike(final int cardId, final CommentInfo comment) {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());
        params.put("prod_id", cardId);
        params.put("comm_id", comment.getId());
        params.put("author_id", comment.getUserId());
        RestClient.post(CommentLike.URL, params, new ResponseHandler<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResponse response) {}

            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String rawJsonData, BaseResponse errorResponse) {}
        });
    }

    /**
     * Success shows a toast and then calls callback if one was given. A server rejection and a
     * network failure each show their own toast and never reach callback.
     */
    private static void commentDelete(final CommentInfo comment, final DeleteCallback callback) {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());
        params.put("comment_id", comment.getId());
        RestClient.post(CommentDelete.URL, params, new ResponseHandler<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResponse response) {
                if (response.isSuccess()) {
                    ToastUtils.shortT(R.string.delete_success);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    ToastUtils.shortT(R.string.delete_failure);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, BaseResponse errorResponse) {
                ToastUtils.shortT(R.string.net_failure);
            }
        });
    }

    public static void showMoreDialog(final Context context, final CardInfo card) {
        // A null card shows nothing. The user's own cards get the menu with copy and delete, and
        // other cards get the copy-only menu.
        if (card == null) return;

        if (cardIsMine(card)) {
            showMoreDialogOfMine(context, card);
        } else {
            showMoreDialogOfOther(context, card);
        }
    }

    public static boolean cardIsMine(CardInfo card) {
        // Uses the same rule as commentIsMine: a null card or a card without a user is never
        // counted as the user's own.
        if (card == null) return false;
        if (card.getUser() == null) return false;
        if (card.getUser().getId() == AccountUtils.getUserId()) return true;
        return false;
    }

    private static void showMoreDialogOfMine(final Context context, final CardInfo card) {
        new MaterialDialog.Builder(context)
                .items(R.array.card_more_dialog_mine)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The indices follow the order of R.array.card_more_dialog_mine, where 0
                        // copies and 1 opens the delete confirmation. Reordering the array changes
                        // what each entry does.
                        switch (which) {
                            case 0:
                                CardHelper.duplicateCardContent(context, card);
                                break;
                            case 1:
                                CardHelper.showCardDeleteDialog(context, card);
                                break;
                        }
                    }
                }).show();
    }

    private static void showMoreDialogOfOther(final Context context, final CardInfo card) {
        new MaterialDialog.Builder(context)
                .items(R.array.card_more_dialog_other)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Only index 0, copy, is handled, and any other index is ignored.
                        switch (which) {
                            case 0:
                                CardHelper.duplicateCardContent(context, card);
                                break;
                        }
                    }
                }).show();
    }

    public static void duplicateCardContent(Context context, CardInfo card) {
        // A null card does nothing. Otherwise the card's word text is placed on the clipboard as
        // plain text with a null label, then a toast and an analytics event follow.
        if (card != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, card.getWord()));

            ToastUtils.shortT(R.string.card_content_duplicate);
            AnalyticsUtils.duplicate(context, card);
        }
    }

    private static void showCardDeleteDialog(final Context context, final CardInfo card) {
        // The card is only deleted from the positive button, and the negative button just closes
        // the dialog.
        new MaterialDialog.Builder(context)
                .content(R.string.card_delete_content)
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        cardDelete(card);
                    }
                })
                .show();
    }

    private static void cardDelete(final CardInfo card) {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());
        params.put("prod_id", card.getId());
        RestClient.post(CardDelete.URL, params, new ResponseHandler<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResponse response) {
                // On success the deleted card is posted as a CardDeleteEvent on the default
                // EventBus for any subscriber to react to. A rejection or a network error only
                // shows a toast.
                if (response.isSuccess()) {
                    ToastUtils.shortT(R.string.delete_success);
                    EventBus.getDefault().post(new CardDeleteEvent(card));
                } else {
                    ToastUtils.shortT(R.string.delete_failure);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, BaseResponse errorResponse) {
                ToastUtils.shortT(R.string.net_failure);
            }
        });
    }

}
