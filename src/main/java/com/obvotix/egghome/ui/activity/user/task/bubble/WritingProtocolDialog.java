/*
 * Shows a block of text as a dialog, one TextView per line. A cancel button dismisses it, and a
 * second button opens the user terms page in WebViewActivity. The text is given through
 * setTextContext before the dialog is shown, and onSaveInstanceState and onCreateView carry it
 * through the saved state when the fragment is recreated.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.ui.activity.user.WebViewActivity;

public class WritingProtocolDialog extends DialogFragment {
    @BindView(R.id.textLayout)
    LinearLayout textLayout;
    private String textContext;

    @OnClick(R.id.cancelBtn)
    void toBind() {
        // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
        // where dismiss would throw.
        this.dismissAllowingStateLoss();
    }

    @OnClick(R.id.updateBtn)
    void updateBtn(View view) {//用户条款
        // The terms URL is USER_API_SERVER with "/common/protocol" appended; nothing here
        // dismisses the dialog, so it stays behind the new activity.
        WebViewActivity.start(getActivity(), "用户条款", AppContext.USER_API_SERVER + "/common/protocol");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_writing_protocol, container, false);
        ButterKnife.bind(this, v);
        // A field that is already set wins; saved state is read only when the field is null.
        if (textContext == null && savedInstanceState != null) {
            textContext = savedInstanceState.getString("textContext");
        }
        // textContext must be non-null here, set either by setTextContext or from saved state.
        // Splitting on "\n" gives one row per line: "A\nB" yields two TextViews, and an empty line
        // yields an empty TextView.
        String[] arr = textContext.split("\n");

        for (String oneTxt : arr) {
            TextView textView = new TextView(getContext());
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_light_black));
            // With no unit given, setTextSize uses sp, so this is 15sp.
            textView.setTextSize(15);
            textView.setText(oneTxt);
            // setMargins takes pixels, so the top margin below is 10 px, not 10 dp.
            LinearLayout.LayoutParams linearParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0, 10, 0, 0); // 每行文字上方留出间距
            textView.setLayoutParams(linearParams);
            textLayout.addView(textView);
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("textContext", textContext);
    }

    /**
     * The text is kept in this field and saved with the instance state, so it survives when the
     * fragment is recreated by the system.
     */
    public void setTextContext(String textContext) {
        this.textContext = textContext;
    }
}
