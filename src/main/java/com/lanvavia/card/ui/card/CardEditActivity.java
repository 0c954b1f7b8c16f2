/*
 * Screen for writing a new card: text input plus a reference text. The top bar's right button
 * opens the preview with the trimmed values under request 1001, and tapping the reference opens
 * its editor under request 1002. Back with non-empty text asks for confirmation first. An OK from
 * the preview closes this screen as well, and an OK from the reference editor replaces the
 * reference text.
 */
package com.lanvavia.card.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanvavia.card.R;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.view.TopBar;

public class CardEditActivity extends BaseActivity {

    @InjectView(R.id.topbar)
    TopBar mTopbar;
    @InjectView(R.id.input)
    EditText mInputView;
    @InjectView(R.id.reference_content)
    TextView mReferenceView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_card_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    private void setupView() {
        mTopbar.setListener(new TopBar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                preview();
            }
        });
        mReferenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current reference text goes to the editor so it can be edited rather than
                // retyped.
                Intent intent = new Intent(mContext, CardEditReferenceActivity.class);
                intent.putExtra("reference", mReferenceView.getText().toString());
                startActivityForResult(intent, 1002);
            }
        });
    }

    private void preview() {
        String content = mInputView.getText().toString().trim();
        String reference = mReferenceView.getText().toString().trim();
        // Content is trimmed before the check, so input made only of spaces counts as empty and
        // shows the empty-content toast.
        if (checkInput(content)) {
            Intent intent = new Intent(mContext, CardEditPreviewActivity.class);
            intent.putExtra("card_content", content);
            intent.putExtra("card_reference", reference);
            startActivityForResult(intent, 1001);
        } else {
            ToastUtils.shortT(mContext, R.string.card_edit_content_empty);
        }
    }

    private boolean checkInput(String content) {
        return !TextUtils.isEmpty(content);
    }

    @Override
    public void onBackPressed() {
        // Leaving with text asks for confirmation; empty input leaves directly.
        if (checkInput(mInputView.getText().toString().trim())) {
            showQuitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showQuitDialog() {
        new MaterialDialog.Builder(mContext)
                .content(getString(R.string.card_edit_quit_hint))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Only the positive button closes the screen; the negative one just
                        // dismisses the dialog.
                        supportFinishAfterTransition();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the preview means the card was released, so the editor closes too.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            finish();
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // The reference editor returns the new text under the same key it was given.
            mReferenceView.setText(data.getStringExtra("reference"));
        }
    }
}
