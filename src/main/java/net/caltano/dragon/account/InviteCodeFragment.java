/*
 * Lets the user type an invite code and submit it. onViewCreated keeps a reference to the input
 * field, sets the page title, and sends clicks on the title and on the f9 view to onClick. A title
 * click closes the page, and an f9 click calls submitCode, which hands the code to
 * ConnectTask.bindInviteCode only when it is exactly five characters long.
 */
package net.caltano.dragon.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.caltano.conf.user.ConnectTask;
import net.caltano.ui.base.BaseFragment;
import net.caltano.ylgs.R;

public class InviteCodeFragment extends BaseFragment implements View.OnClickListener {

    private EditText codeInput;

    private void submitCode(){
        String code = codeInput.getText().toString();
        // The length is counted in raw chars with no trimming or digit check, so any five
        // characters pass; other lengths only get a toast and send nothing.
        if (code.length() == 5){
            new ConnectTask(getContext()).bindInviteCode(code);
        } else {
            showToast("请正确填写邀请码");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ax;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.kwad.sdk.R.id.title:
                close();
                break;
            case R.id.f9:
                submitCode();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeInput = view.findViewById(R.id.f6);
        TextView titleText = view.findViewById(com.kwad.sdk.R.id.title);
        titleText.setText("补填邀请码");
        titleText.setOnClickListener(this);
        view.findViewById(R.id.f9).setOnClickListener(this);
    }
}
