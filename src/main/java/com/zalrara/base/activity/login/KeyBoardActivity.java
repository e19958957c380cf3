/*
 * Provides a numeric on-screen keypad as a LinearLayout that inflates its own button layout and
 * feeds presses into an EditText supplied by the caller. Digit and delete buttons become synthetic
 * key-down events sent to that field. A long press on delete, handled by
 * KeyBoardLongClickListener, clears the field only while long_click_flag is set. The server button
 * opens WeiboShareWebViewActivity only while register_flag is set. Callers must call setEdittext
 * before any key press reaches keyPressed, and set the two flags to turn on the optional
 * behaviours.
 */
package com.zalrara.base.activity.login;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalrara.base.common.KcUtil;
import com.zalrara.weibo.WeiboShareWebViewActivity;
import com.sangcall.mini1.R;

/**
 * Acts as the click listener for all twelve of its own buttons; onClick tells them apart by view
 * id, not by field.
 */
public class KeyBoardActivity extends LinearLayout implements View.OnClickListener {
    private Button keyboard_btn_0;
    private Button keyboard_btn_01;
    private Button keyboard_btn_02;
    private Button keyboard_btn_03;
    private Button keyboard_btn_04;
    private Button keyboard_btn_05;
    private Button keyboard_btn_06;
    private Button keyboard_btn_07;
    private Button keyboard_btn_08;
    private Button keyboard_btn_09;
    private ImageButton keyboard_btn_server;
    private ImageButton keyboard_btn_del;
    /**
     * Target of every key press; stays null until setEdittext is called.
     */
    private EditText edittext;
    /**
     * Kept so the server button can start an activity and read its title string.
     */
    private Context context;
    /**
     * False by default, so the server button does nothing until setRegister_flag(true) is called.
     */
    private boolean register_flag = false;
    
    /**
     * Both constructors run inintView, so the keypad is built whether it is created in code or
     * inflated from XML.
     */
    public KeyBoardActivity(Context context) {
        super(context);
        this.context=context;
        inintView(context);
    }
    public KeyBoardActivity(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
        inintView(context);
    }
    /**
     * Sends only an ACTION_DOWN event straight to the field's onKeyDown, without going through
     * focus, so the field applies the key itself; for example, KEYCODE_5 on a field showing "12"
     * with the cursor at the end gives "125".
     */
    private void keyPressed(int keyCode)
    {   
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);   
        getEdittext().onKeyDown(keyCode, event);
    }


	public EditText getEdittext() {
		return edittext;
	}

	public Button getKeyboard_btn_0() {
		return keyboard_btn_0;
	}

	public Button getKeyboard_btn_01() {
		return keyboard_btn_01;
	}


	public Button getKeyboard_btn_02() {
		return keyboard_btn_02;
	}

	public Button getKeyboard_btn_03() {
		return keyboard_btn_03;
	}

	public Button getKeyboard_btn_04() {
		return keyboard_btn_04;
	}

	public Button getKeyboard_btn_05() {
		return keyboard_btn_05;
	}

	public Button getKeyboard_btn_06() {
		return keyboard_btn_06;
	}

	public Button getKeyboard_btn_07() {
		return keyboard_btn_07;
	}

	public Button getKeyboard_btn_08() {
		return keyboard_btn_08;
	}

	public Button getKeyboard_btn_09() {
		return keyboard_btn_09;
	}

	public ImageButton getKeyboard_btn_del() {
		return keyboard_btn_del;
	}

	public ImageButton getKeyboard_btn_server() {
        return keyboard_btn_server;
    }
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this keypad, which is
	 * why findViewById on this finds the buttons. Listeners are attached only here, to the views
	 * found at this moment.
	 */
	public void inintView(Context context){
	    LayoutInflater inflater = LayoutInflater.from(context); 
        inflater.inflate(R.layout.kc_keyboard_layout, this, true);
        keyboard_btn_01 = (Button) findViewById(R.id.keyboard_btn_01);
        keyboard_btn_02 = (Button) findViewById(R.id.keyboard_btn_02);
        keyboard_btn_03 = (Button) findViewById(R.id.keyboard_btn_03);
        keyboard_btn_04 = (Button) findViewById(R.id.keyboard_btn_04);
        keyboard_btn_05 = (Button) findViewById(R.id.keyboard_btn_05);
        keyboard_btn_06 = (Button) findViewById(R.id.keyboard_btn_06);
        keyboard_btn_07 = (Button) findViewById(R.id.keyboard_btn_07);
        keyboard_btn_08 = (Button) findViewById(R.id.keyboard_btn_08);
        keyboard_btn_09 = (Button) findViewById(R.id.keyboard_btn_09);
        keyboard_btn_0 = (Button) findViewById(R.id.keyboard_btn_0);
        keyboard_btn_server=(ImageButton)findViewById(R.id.keyboard_btn_server);
        keyboard_btn_del = (ImageButton) findViewById(R.id.keyboard_btn_del);
        keyboard_btn_01.setOnClickListener(this);
        keyboard_btn_02.setOnClickListener(this);
        keyboard_btn_03.setOnClickListener(this);
        keyboard_btn_04.setOnClickListener(this);
        keyboard_btn_05.setOnClickListener(this);
        keyboard_btn_06.setOnClickListener(this);
        keyboard_btn_07.setOnClickListener(this);
        keyboard_btn_08.setOnClickListener(this);
        keyboard_btn_09.setOnClickListener(this);
        keyboard_btn_0.setOnClickListener(this);
        keyboard_btn_server.setOnClickListener(this);
        keyboard_btn_del.setOnClickListener(this);
        
        // Only the delete button gets a long-click handler; that handler returns true, so the long
        // press is consumed and no click follows it.
        keyboard_btn_del.setOnLongClickListener(new KeyBoardLongClickListener(this));
        
    }
	/**
	 * Package-private so KeyBoardLongClickListener reads it directly; it is false by default,
	 * which makes a long press on delete do nothing.
	 */
	boolean long_click_flag=false;
	public boolean isLong_click_flag() {
		return long_click_flag;
	}
	 
	public boolean isRegister_flag() {
		return register_flag;
	}

	@Override
	public void onClick(View v) {
		 // A view that reaches here without one of these ids is ignored.
		 switch (v.getId()) {
	        case R.id.keyboard_btn_0:
	            keyPressed(KeyEvent.KEYCODE_0);
	            break;
	        case R.id.keyboard_btn_01:
	            keyPressed(KeyEvent.KEYCODE_1);
	            break;
	        case R.id.keyboard_btn_02:
	            keyPressed(KeyEvent.KEYCODE_2);
	            break;
	        case R.id.keyboard_btn_03:
	            keyPressed(KeyEvent.KEYCODE_3);
	            break;
	        case R.id.keyboard_btn_04:
	            keyPressed(KeyEvent.KEYCODE_4);
	            break;
	        case R.id.keyboard_btn_05:
	            keyPressed(KeyEvent.KEYCODE_5);
	            break;
	        case R.id.keyboard_btn_06:
	            keyPressed(KeyEvent.KEYCODE_6);
	            break;
	        case R.id.keyboard_btn_07:
	            keyPressed(KeyEvent.KEYCODE_7);
	            break;
	        case R.id.keyboard_btn_08:
	            keyPressed(KeyEvent.KEYCODE_8);
	            break;
	        case R.id.keyboard_btn_09:
	            keyPressed(KeyEvent.KEYCODE_9);
	            break;
	        case R.id.keyboard_btn_server:
	        	// Both conditions must hold: the launch is skipped while register_flag is false or
	        	// when KcUtil.isFastDoubleClick() returns true.
	        	if(!KcUtil.isFastDoubleClick() && register_flag==true){
	        		Intent intent=new Intent();
	        		intent.setClass(context, WeiboShareWebViewActivity.class);
	        		// The extra is a three-element array: the localized welcome_main_clause
	        		// string, the literal "service" and a file URL into the app's bundled assets.
	        		intent.putExtra("AboutBusiness", new String[]{context.getString(R.string.welcome_main_clause),"service","file:///android_asset/service_terms.html"});
	        		context.startActivity(intent);
	        	}
	            break;
	        // A single tap deletes one character through keyPressed; clearing the whole field is
	        // left to the long-click handler.
	        case R.id.keyboard_btn_del:
	            keyPressed(KeyEvent.KEYCODE_DEL);
	            break;
	        }
	}
	public void setEdittext(EditText edittext) {
		this.edittext = edittext;
	}
	/**
	 * Replacing a button here does not attach this keypad as its listener, and onClick still
	 * matches on ids, so a new button must carry the matching id and be wired by the caller.
	 */
	public void setKeyboard_btn_0(Button keyboard_btn_0) {
		this.keyboard_btn_0 = keyboard_btn_0;
	}
	public void setKeyboard_btn_01(Button keyboard_btn_01) {
		this.keyboard_btn_01 = keyboard_btn_01;
	}
	public void setKeyboard_btn_02(Button keyboard_btn_02) {
		this.keyboard_btn_02 = keyboard_btn_02;
	}
	public void setKeyboard_btn_03(Button keyboard_btn_03) {
		this.keyboard_btn_03 = keyboard_btn_03;
	}
	public void setKeyboard_btn_04(Button keyboard_btn_04) {
		this.keyboard_btn_04 = keyboard_btn_04;
	}
	public void setKeyboard_btn_05(Button keyboard_btn_05) {
		this.keyboard_btn_05 = keyboard_btn_05;
	}
	public void setKeyboard_btn_06(Button keyboard_btn_06) {
		this.keyboard_btn_06 = keyboard_btn_06;
	}
	public void setKeyboard_btn_07(Button keyboard_btn_07) {
		this.keyboard_btn_07 = keyboard_btn_07;
	}
	public void setKeyboard_btn_08(Button keyboard_btn_08) {
		this.keyboard_btn_08 = keyboard_btn_08;
	}
	public void setKeyboard_btn_09(Button keyboard_btn_09) {
		this.keyboard_btn_09 = keyboard_btn_09;
	}
	public void setKeyboard_btn_del(ImageButton keyboard_btn_del) {
		this.keyboard_btn_del = keyboard_btn_del;
	}
	public void setKeyboard_btn_server(ImageButton keyboard_btn_server) {
		this.keyboard_btn_server = keyboard_btn_server;
	}
	public void setLong_click_flag(boolean long_click_flag) {
		this.long_click_flag = long_click_flag;
	}
	public void setRegister_flag(boolean register_flag) {
		this.register_flag = register_flag;
	}
}
