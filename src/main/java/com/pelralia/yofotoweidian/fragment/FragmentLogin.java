/*
 * Runs the login screen. When the login button is pressed and both fields are non-empty, it builds
 * a name, password and type map and runs a LoginTask on a new thread, while the host activity
 * shows a dialog. The task reports back through mHandler: what 1 carries the parsed User, what 0
 * is a network or parse failure that is retried once, and what 2 is a non-zero server code with
 * its message. mFlag chooses which stored credentials and hints are used and is sent to the server
 * as "types". The host activity must implement IUpdateActivity, because onCreate casts it.
 */
package com.pelralia.yofotoweidian.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.pelralia.yofotoweidian.MainActivity;
import com.pelralia.yofotoweidian.R;
import com.pelralia.yofotoweidian.domain.User;
import com.pelralia.yofotoweidian.task.LoginTask;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.HandleMsg;
import com.pelralia.yofotoweidian.util.PreferenceStorage;

import java.util.HashMap;
import java.util.Map;

public class FragmentLogin extends Fragment implements View.OnClickListener{
    
    private EditText mNameEdit, mPwdEdit;
    private CheckBox mCheckBox;
    private Button mLoginBtn, mWeixinBtn;
    private Context mContext; 
    /**
     * Trimmed input captured in onClick; handleSuccess reads it later, so these hold the values of
     * the attempt in flight, not what the fields show by then.
     */
    private String name, pass;
    private PreferenceStorage mStorage;
    /**
     * The host activity as cast in onCreate; the handler branches that end an attempt call
     * disMissDialog on it.
     */
    private IUpdateActivity mUpdateActivity;
    
    /**
     * Thread and task of the latest attempt. The task is kept so that a failure can rerun it, and
     * onDestroyView nulls both.
     */
    private Thread mLoginProxy;
    private LoginTask mLoginTask;
    
    /**
     * The msg.what that LoginTask.goNext sends together with the parsed User.
     */
    public static final int HANDLER_LOGIN_SUCCESS = 1;
    
    private HandleMsg mHandleMsg;
    
    /**
     * Failures seen in the current attempt; login resets it to 0.
     */
    private int loginCount = 0;
    
    /**
     * Callbacks the host activity provides to show and hide the progress dialog around a login.
     */
    public interface IUpdateActivity {
        
        public void showDialog();
        
        public void disMissDialog();
    }
    
    /**
     * Overrides dispatchMessage, so every message passes through this switch. The values 0 and 2
     * match BaseTask.goFault and goTip.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
            case HANDLER_LOGIN_SUCCESS:
                handleSuccess(msg);
                break;
            case 0:
                // first failure retries once, second failure (or a view destroyed meanwhile) gives up
                loginCount++;
                // Trace: the first fault makes loginCount 1 and takes the retry; a second fault
                // makes it 2 and shows faultMsg. A task nulled by onDestroyView also ends here.
                if (loginCount >= 2 || mLoginTask == null) {
                    Toast.makeText(mContext, msg.getData().getString("faultMsg"), Toast.LENGTH_LONG).show();
                    mUpdateActivity.disMissDialog();
                } else {
                    // A Thread can be started only once, so the same task is wrapped in a fresh
                    // one.
                    mLoginProxy = new Thread(mLoginTask);
                    mLoginProxy.start();
                }
                break;
            case 2:
                // The server answered with a non-zero code; HandleMsg gets the code and text to
                // act on.
                String code = data.getString("code");
                String tipMsg = data.getString("msg");       
                mHandleMsg.handleServer(code, tipMsg);
                mUpdateActivity.disMissDialog();
                break;
            }
        }
    };
    
    /**
     * Rejects users whose status is 2 or 3 with a toast and starts no session. Otherwise it makes
     * the user the shared session user, saves the credentials under the keys for mFlag, and opens
     * MainActivity with the user as an extra.
     */
    private void handleSuccess(Message msg){
        User user = (User) msg.getData().getSerializable("user");
        if(user.getStatus() == 2 || user.getStatus() == 3){
            Toast.makeText(mContext, R.string.tip_user_not_exist, Toast.LENGTH_LONG).show();
            mUpdateActivity.disMissDialog();
            return;
        }
        // The name typed at login replaces the one parsed from the reply, so the stored username
        // is the user's own input.
        user.setName(name);
        SanShengSystem.getInstance().setUser(user);
        // mFlag 1 uses the plain keys and any other value uses the Member keys. The remember state
        // is stored as "1" or "0", and an unchecked box also clears the saved password.
        if(mFlag == 1){
            mStorage.setUsername(user.getName());
            if (mCheckBox.isChecked()) {
                mStorage.setPassword(pass);
                mStorage.setRememberPwdState("1");
            } else {
                mStorage.setRememberPwdState("0");
                mStorage.setPassword("");
            }
        }else{
            mStorage.setMemberUsername(user.getName());
            if (mCheckBox.isChecked()) {
                mStorage.setMemberPassword(pass);
                mStorage.setMemberRememberPwdState("1");
            } else {
                mStorage.setMemberRememberPwdState("0");
                mStorage.setMemberPassword("");
            }
        }
        
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("user",user);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        mUpdateActivity.disMissDialog();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set before onCreate runs, so HandleMsg and the Toasts there receive a valid context.
        mContext = activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity does not implement IUpdateActivity.
        mUpdateActivity = (IUpdateActivity) getActivity();
        mHandleMsg = new HandleMsg(mContext);
        mStorage = new PreferenceStorage(getActivity());
        // A fragment that the system recreates comes back through the empty constructor, so its
        // tab is read back from the arguments.
        if (getArguments() != null) {
            mFlag = getArguments().getInt("flag");
        }
    }
    
    /**
     * 1 selects the first credential set; it stays 0 when the empty constructor is used without
     * arguments.
     */
    private int mFlag;
    
    /**
     * The system needs this no-argument constructor to recreate the fragment.
     */
    public FragmentLogin(){}
    
    /**
     * The flag is also put in the arguments so that onCreate can restore it after recreation.
     */
    public FragmentLogin(int pFlag){
        mFlag = pFlag;
        Bundle _Args = new Bundle();
        _Args.putInt("flag", pFlag);
        setArguments(_Args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, null);
        mNameEdit = (EditText) view.findViewById(R.id.et_name);
        mPwdEdit = (EditText) view.findViewById(R.id.et_pwd);
        mCheckBox = (CheckBox) view.findViewById(R.id.remember_pwd);
        mWeixinBtn = (Button) view.findViewById(R.id.btn_weixin);
        // Prefills the saved username every time, but fills the password and ticks the box only
        // when the stored remember state is not "0".
        if(mFlag == 1){
            mNameEdit.setText(mStorage.getUsername());
            mNameEdit.setHint(R.string.login_hint_member_weidian);
            if (mStorage.getRememberPsdState().equals("0")) {
                mCheckBox.setChecked(false);
            } else {
                mCheckBox.setChecked(true);
                mPwdEdit.setText(mStorage.getPassword());
            }
        }else{
            mNameEdit.setText(mStorage.getMemberUsername());
            mNameEdit.setHint(R.string.login_hint_member_sansheng);
            if (mStorage.getMemberRememberPsdState().equals("0")) {
                mCheckBox.setChecked(false);
            } else {
                mCheckBox.setChecked(true);
                mPwdEdit.setText(mStorage.getMemberPassword());
            }
        }
        mPwdEdit.setHint(R.string.login_hint_password);
        mLoginBtn = (Button) view.findViewById(R.id.btn_login);
        
        mLoginBtn.setOnClickListener(this);
        mWeixinBtn.setOnClickListener(this);
        return view;
    }
    
    @Override
    public void onClick(View v) {
        if(v == mLoginBtn){
            name = mNameEdit.getText().toString().trim();
            pass = mPwdEdit.getText().toString().trim();
            // Input that is empty after trimming shows a toast and sends no request.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
                Toast.makeText(mContext, R.string.login_null_tip, Toast.LENGTH_LONG).show();
            }else{
                login();
            }
        } 
    }
    
    private void login(){
        // each new attempt gets its own retry
        loginCount = 0;
        // Keys name, pwd and types; BaseTask.run adds "sign" to this same map before sending.
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        map.put("pwd", pass); 
        map.put("types", String.valueOf(mFlag));
        // true makes the task POST the map. The task is signed against Constants.URL_LOGIN at
        // construction.
        mLoginTask = new LoginTask(mHandler, Constants.URL_LOGIN, map, true);
        mLoginProxy = new Thread(mLoginTask);
        mLoginProxy.start();
        mUpdateActivity.showDialog();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references does not stop a running thread, and its result still reaches
        // mHandler. A failure arriving afterwards sees a null task and gives up instead of
        // retrying.
        if(mLoginTask != null){
            mLoginTask = null; 
        }
        if(mLoginProxy != null){
            mLoginProxy = null;
        }
    }
    
}
