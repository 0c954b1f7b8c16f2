/*
 * Lets the user edit a single reference text passed in the intent extra "reference". The trimmed
 * text goes back to the caller under the same key with RESULT_OK. The top bar's left button closes
 * without setting a result, while the right button and any keyboard editor action submit.
 */
package com.lanvavia.card.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.lanvavia.card.R;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.util.L;
import com.lanvavia.card.view.TopBar;

public class CardEditReferenceActivity extends BaseActivity {

    @InjectView(R.id.topbar) TopBar mTopBar;
    @InjectView(R.id.input) EditText mInputView;

    private String reference;

    @Override protected int getContentViewLayoutId() {
        return R.layout.activity_card_edit_reference;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        reference = intent.getStringExtra("reference");

        initViews();
    }

    private void initViews() {
        mInputView.setText(reference);
        // Puts the cursor after the existing text so typing continues at the end.
        mInputView.setSelection(mInputView.getText().length());

        mTopBar.setListener(new TopBar.OnTopbarClickListener() {
            @Override public void onLeftClick(View v) {
                // Leaves the result unset, so the caller gets the default cancelled result.
                CardEditReferenceActivity.this.finish();
            }

            @Override public void onRightClick(View v) {
                submitReference();
            }
        });

        mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any action id submits, including one arriving with a key event; the action and
                // event values are only logged.
                L.d(TAG, "actionId %d, event %d", actionId, (event != null ? event.getAction() : -1));
                submitReference();
                // Returning true consumes the action so the keyboard does not handle it further.
                return true;
            }
        });
    }

    private void submitReference() {
        // Surrounding whitespace is dropped before the value is returned.
        String newReference = mInputView.getText().toString().trim();
        Intent data = new Intent();
        data.putExtra("reference", newReference);
        setResult(Activity.RESULT_OK, data);

        finish();
    }

}
