/*
 * Dialog for binding a phone number. The fl view requests a verification code for the number, and
 * the f9 view submits the number together with the code through ConnectTask.bindPhone. Both
 * actions check only input length, and a click on the title closes the dialog.
 */
package net.caltano.dragon.account;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import net.caltano.conf.user.ConnectTask;
import net.caltano.ui.BaseDialogFragment;
import net.caltano.util.ViewUtils;
import net.caltano.ylgs.R;

public class PhoneBindFragment extends BaseDialogFragment implements View.OnClickListener {

    private EditText phoneInput;
    private EditText verifyCodeInput;

    @Override
    protected int getLayoutId() {
        return R.layout.b5;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.kwad.sdk.R.id.title){
            close();
        } else if (id == R.id.fl){
            Editable text = phoneInput.getEditableText();
            // The length counts any characters, with no trimming or digit check, so eleven
            // characters of any kind pass.
            if (text.length() == 11){
                new ConnectTask(getContext()).sendVerifyCode(text.toString());
            } else {
                showToast("请输入11位手机号码");
            }
        } else if (id == R.id.f9){
            Editable phoneText = phoneInput.getEditableText();
            Editable codeText = verifyCodeInput.getEditableText();
            // The phone is checked before the code, so when both are wrong only the phone message
            // appears. Submitting does not require that a code was requested first.
            if (phoneText.length() != 11){
                showToast("请输入11位手机号码");
            } else if (codeText.length() != 4){
                showToast("请输入4位验证码");
            } else {
                new ConnectTask(getContext()).bindPhone(phoneText.toString(), codeText.toString());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.setText(view, com.kwad.sdk.R.id.title, "绑定手机号");
        view.findViewById(com.kwad.sdk.R.id.title).setOnClickListener(this);
        view.findViewById(R.id.fl).setOnClickListener(this);
        view.findViewById(R.id.f9).setOnClickListener(this);
        phoneInput = view.findViewById(R.id.fj);
        verifyCodeInput = view.findViewById(R.id.fk);
    }
}
