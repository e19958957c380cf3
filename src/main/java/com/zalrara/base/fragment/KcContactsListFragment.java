package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrara.base.activity.contacts.KcContactsDetailsActivity;
import com.zalrara.base.activity.login.KeyBoardActivity;
import com.zalrara.base.adapter.KcContactsListAdapter;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.item.KcContactItem;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

/**
 * The contacts tab: the phone's contacts A to Z with a letter side bar, a search by name, initials,
 * pinyin, keypad digits or number with the tab's own keypad, and a reload button.
 */
public class KcContactsListFragment extends KcBaseFragment {
	/**
	 * Runs the letter fade-out and the list refresh after a load.
	 */
	Handler mHandle = new Handler();
	View mParent;
	/** The side bar's letters and their view ids; [0] is "#", which the scroll highlight skips. */
	String[] mAzStr;
	int[] mAzId;
	/** The highlighted side-bar letter's id, -100 for none. */
	int oldid = -100;
	/**
	 * The DisapearThread hides the big letter only while this is 0.
	 */
	int scrollState;
	String mCurrentLetter;
	View mCurrentLetterView;
	View mAtoZView;
	/**
	 * Static, so the static listeners can show or hide it; each onCreateView replaces it with the
	 * newest view's keypad.
	 */
	static View mInputKeyboard;
	EditText ctsKeywordEdt;
	View deleteImage;
	private ListView mListView;
	private KcContactsListAdapter mAdapter;
	/**
	 * One instance, so removeCallbacks can cancel a pending fade before it is posted again.
	 */
	private final DisapearThread mDisapear = new DisapearThread(this);
	/** A load of the contacts started, or found none: show the list once the load ends. */
	private final BroadcastReceiver mContactsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new GetContacts(KcContactsListFragment.this).execute();
		}
	};

	public static KcContactsListFragment newInstance(int index) {
		KcContactsListFragment f = new KcContactsListFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Messages go to handleBaseMessage through BaseMessageCallback.
		mBaseHandler = new Handler(new BaseMessageCallback(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParent = inflater.inflate(R.layout.fragment_contacts, container, false);
		mListView = (ListView) mParent.findViewById(R.id.contacts_list);
		mAdapter = new KcContactsListAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mParent.findViewById(R.id.contacts_empty));
		mListView.setOnScrollListener(new ListViewScrollListener(this));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KcContactItem contact = (KcContactItem) mAdapter.getItem(position);
				// The details screen gets the tapped contact's id as contact_id.
				startActivity(new Intent(mContext, KcContactsDetailsActivity.class).putExtra("contact_id", contact.mContactId));
			}
		});
		mCurrentLetterView = mParent.findViewById(R.id.contacts_current_letter);
		ctsKeywordEdt = (EditText) mParent.findViewById(R.id.contacts_keyword);
		ctsKeywordEdt.addTextChangedListener(new textChangedListener(this));
		ctsKeywordEdt.setOnTouchListener(new KeywordTouchListener(this));
		deleteImage = mParent.findViewById(R.id.contacts_keyword_delete);
		deleteImage.setOnClickListener(new deleteTextListener(this));
		mParent.findViewById(R.id.contacts_reload).setOnClickListener(new ReloadClickListener(this));
		KeyBoardActivity keyboard = (KeyBoardActivity) mParent.findViewById(R.id.contacts_keyboard);
		keyboard.setEdittext(ctsKeywordEdt);
		keyboard.getKeyboard_btn_del().setOnLongClickListener(new mDigintButtonLongListener(this));
		keyboard.getKeyboard_btn_server().setOnClickListener(new HideKeyboardListener(this));
		mInputKeyboard = keyboard;
		// Registered here and unregistered in onDestroyView, one pair per view; unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		IntentFilter filter = new IntentFilter("com.sangcall.currentloadcontentlistaction");
		filter.addAction(KcUserConfig.JKEY_NO_CONTACTS);
		mContext.registerReceiver(mContactsReceiver, filter);
		// The first load; GetContacts waits for any running read before the list is filled.
		new GetContacts(this).execute();
		return mParent;
	}

	@Override
	public void onDestroyView() {
		mContext.unregisterReceiver(mContactsReceiver);
		super.onDestroyView();
	}

	/** Reads the side bar's letters, lets a touch on them jump the list, and shows the contacts. */
	void SetUPLetterNavio() {
		mAtoZView = mParent.findViewById(R.id.contacts_az);
		// The array sizes come from the bar's children; every child must be a TextView, and their
		// order gives the indices the scroll highlight uses.
		int count = ((ViewGroup) mAtoZView).getChildCount();
		mAzStr = new String[count];
		mAzId = new int[count];
		for (int i = 0; i < count; i++) {
			TextView letter = (TextView) ((ViewGroup) mAtoZView).getChildAt(i);
			mAzStr[i] = letter.getText().toString();
			mAzId[i] = letter.getId();
		}
		mAtoZView.setOnTouchListener(new LetterBarTouchListener(this, count));
		// The current keyword is applied again, so a reload keeps the search.
		DataSetChangedNotify(ctsKeywordEdt.getText().toString());
	}

	/** Jumps the list to the touched letter and shows it big for a second. */
	void showUpLetter(View letterView) {
		String letter = ((TextView) letterView).getText().toString();
		((TextView) mCurrentLetterView).setText(letter);
		mCurrentLetterView.setVisibility(View.VISIBLE);
		// The 1000 ms timer restarts on each touch, so the letter stays shown until one second
		// after the last.
		mHandle.removeCallbacks(mDisapear);
		mHandle.postDelayed(mDisapear, 1000);
		int position = mAdapter.positionOf(letter);
		// A negative position means no contact under that letter, and the list stays where it is.
		if (position >= 0) {
			mListView.setSelection(position);
		}
	}

	/** Shows the contacts that match keyword (all for none). */
	void DataSetChangedNotify(String keyword) {
		mAdapter.setData(KcContactsListAdapter.search(keyword));
	}

	static class DisapearThread
	  implements Runnable
	{
	  final KcContactsListFragment fragment;

	  DisapearThread(KcContactsListFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  public void run()
	  {
	    if (this.fragment.scrollState == 0) {
	      this.fragment.mCurrentLetterView.setVisibility(View.INVISIBLE);
	    }
	  }
	}

	static class GetContacts extends AsyncTask<Void, Void, Void>
	{
	  final KcContactsListFragment fragment;

	  GetContacts(KcContactsListFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  protected Void doInBackground(Void[] params)
	  {
	    // the contacts are read on the app's pool: wait until that read ends
	    try
	    {
	      // Checks every 100 ms while isloadContact is set; an interrupt ends the wait early and
	      // the list is shown anyway.
	      while (KcPhoneCallHistory.isloadContact) {
	        Thread.sleep(100);
	      }
	    }
	    catch (InterruptedException e)
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }

	  protected void onPostExecute(Void result)
	  {
	    // SetUPLetterNavio runs from mHandle's queue through UpdateUi.
	    this.fragment.mHandle.post(new UpdateUi(this.fragment));
	  }
	}

	static class ListViewScrollListener
	  implements AbsListView.OnScrollListener
	{
	  final KcContactsListFragment fragment;

	  ListViewScrollListener(KcContactsListFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	  {
	    if (KcPhoneCallHistory.CONTACTLIST != null)
	    {
	      KcPhoneCallHistory.CONTACTLIST.size();
	      // The index check keeps getItemAtPosition within the list, so an empty list
	      // (totalItemCount 0) is skipped.
	      if ((KcPhoneCallHistory.CONTACTLIST != null) && (this.fragment.mCurrentLetterView != null) && (firstVisibleItem < totalItemCount))
	      {
	        this.fragment.mCurrentLetter = ((KcContactItem) view.getItemAtPosition(firstVisibleItem)).mContactFirstLetter;
	      }
	    }
	  }

	  public void onScrollStateChanged(AbsListView view, int scrollState)
	  {
	    switch(scrollState)
	    {
	      case SCROLL_STATE_IDLE:
	        try
	        {
	          // 获取可视的第一个条目
	          System.err.println("****" + view.getFirstVisiblePosition());
	          // 获取屏幕中可视的第一个字母
	          String firstLetter = ((KcContactItem) view.getItemAtPosition(view.getFirstVisiblePosition())).mContactFirstLetter;
	          // Only the first character is compared with the side bar letters; an empty first
	          // letter throws here, is caught below, and no highlight changes.
	          this.fragment.mCurrentLetter = firstLetter.substring(0, 1);
	          CustomLog.i("KcContactsListFragment", "mCurrentLetter = " + this.fragment.mCurrentLetter);
	          for (int j = 1; j < this.fragment.mAzStr.length; j++) {
	            // The old letter goes back to register_hint_text_bg and the new one turns croci; a
	            // letter that is already highlighted is left as is.
	            if (this.fragment.mCurrentLetter.equals(this.fragment.mAzStr[j]) && this.fragment.mAzId[j] != this.fragment.oldid) {
	              // -100 means nothing is highlighted yet, so there is no old letter to reset.
	              if (this.fragment.oldid != -100) {
	                ((TextView) this.fragment.mParent.findViewById(this.fragment.oldid)).setTextColor(this.fragment.mContext.getResources().getColor(R.color.register_hint_text_bg));
	              }
	              this.fragment.oldid = this.fragment.mAzId[j];
	              ((TextView) this.fragment.mParent.findViewById(this.fragment.oldid)).setTextColor(this.fragment.mContext.getResources().getColor(R.color.croci));
	              break;
	            }
	          }
	        }catch(Exception e){
	          // Any failure only skips the highlight for this stop.
	          e.printStackTrace();
	        }
	        break;
	      case SCROLL_STATE_TOUCH_SCROLL:
	        System.err.println("滚动中");
	        break;
	      case SCROLL_STATE_FLING:
	        System.err.println("开始滚动");
	        break;
	      default:
	        break;
	    }
	    // 滑动时隐藏输入键盘
	    if(scrollState==SCROLL_STATE_TOUCH_SCROLL){
	      KcContactsListFragment.mInputKeyboard.setVisibility(View.GONE);
	    }
	  }
	}

	static class UpdateUi
	  implements Runnable
	{
	  final KcContactsListFragment fragment;

	  UpdateUi(KcContactsListFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  public void run()
	  {
	    this.fragment.SetUPLetterNavio();
	  }
	}

	static class deleteTextListener
	  implements View.OnClickListener
	{
	  final KcContactsListFragment fragment;

	  deleteTextListener(KcContactsListFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  public void onClick(View view)
	  {
	    // Only a non-empty keyword is cleared; setText runs the text watcher, which shows all
	    // contacts again.
	    if (this.fragment.ctsKeywordEdt.getText().length() > 0)
	    {
	      this.fragment.ctsKeywordEdt.setText("");
	      this.fragment.ctsKeywordEdt.setSelection(0);
	    }
	  }
	}

	static class mDigintButtonLongListener
	  implements View.OnLongClickListener
	{
	  final KcContactsListFragment fragment;

	  mDigintButtonLongListener(KcContactsListFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  public boolean onLongClick(View view)
	  {
	    // A long press on the keypad's delete clears the whole keyword; false on an empty keyword
	    // lets the key's ordinary click still run.
	    if (this.fragment.ctsKeywordEdt.getText().length() > 0)
	    {
	      this.fragment.ctsKeywordEdt.setText("");
	      this.fragment.ctsKeywordEdt.setSelection(0);
	      return true;
	    }
	    return false;
	  }
	}

	static class textChangedListener
	  implements TextWatcher
	{
	  final KcContactsListFragment fragment;

	  textChangedListener(KcContactsListFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  public void afterTextChanged(Editable text)
	  {
	    // Every edit runs the search again.
	    this.fragment.DataSetChangedNotify(text.toString());
	  }

	  public void beforeTextChanged(CharSequence text, int start, int count, int after)
	  {
	  }

	  public void onTextChanged(CharSequence text, int start, int before, int count)
	  {
	    // Empty keyword: text size 13 and the delete button hidden; otherwise size 15 and the
	    // button shown.
	    if (text.length() == 0)
	    {
	      this.fragment.ctsKeywordEdt.setTextSize(13.0F);
	      this.fragment.deleteImage.setVisibility(View.GONE);
	    }
	    else
	    {
	      this.fragment.ctsKeywordEdt.setTextSize(15.0F);
	      this.fragment.deleteImage.setVisibility(View.VISIBLE);
	    }
	  }
	}

	static class ReloadClickListener
	  implements View.OnClickListener
	{
	  final KcContactsListFragment fragment;

	  ReloadClickListener(KcContactsListFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  public void onClick(View view)
	  {
	    // A fast second tap is ignored.
	    if (!KcUtil.isFastDoubleClick())
	    {
	      KcPhoneCallHistory.loadContactsAndLocal(this.fragment.mContext);
	    }
	  }
	}

	static class HideKeyboardListener
	  implements View.OnClickListener
	{
	  final KcContactsListFragment fragment;

	  HideKeyboardListener(KcContactsListFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  public void onClick(View view)
	  {
	    // A fast second tap is ignored.
	    if (!KcUtil.isFastDoubleClick())
	    {
	      KcContactsListFragment.mInputKeyboard.setVisibility(View.GONE);
	    }
	  }
	}

	static class BaseMessageCallback
	  implements Handler.Callback
	{
	  final KcContactsListFragment fragment;

	  BaseMessageCallback(KcContactsListFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  public boolean handleMessage(Message msg)
	  {
	    this.fragment.handleBaseMessage(msg);
	    // False lets the Handler's own handleMessage still run.
	    return false;
	  }
	}

	static class LetterBarTouchListener
	  implements View.OnTouchListener
	{
	  final KcContactsListFragment fragment;
	  private final int count;

	  LetterBarTouchListener(KcContactsListFragment fragment, int count)
	  {
	    this.fragment = fragment;
	    this.count = count;
	  }

	  /**
	   * Finds the side bar letter under the finger and jumps the list to it.
	   */
	  public boolean onTouch(View view, MotionEvent event)
	  {
	    View letter = null;
	    int x = (int)event.getX();
	    int y = (int)event.getY();
	    Rect hitRect = new Rect();
	    view.getHitRect(hitRect);
	    // Only down and move jump; a point between letters or past the ends returns false and
	    // leaves the list as it is.
	    if ((event.getAction() == MotionEvent.ACTION_MOVE) || (event.getAction() == MotionEvent.ACTION_DOWN))
	    {
	      int k = 0;
	      while (k < this.count)
	      {
	        letter = ((ViewGroup)this.fragment.mAtoZView).getChildAt(k);
	        letter.getHitRect(hitRect);
	        if (hitRect.contains(x, y))
	        {
	          this.fragment.showUpLetter(letter);
	          return true;
	        }
	        k++;
	      }
	    }
	    return false;
	  }
	}

	static class KeywordTouchListener
	  implements View.OnTouchListener
	{
	  final KcContactsListFragment fragment;

	  KeywordTouchListener(KcContactsListFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  public boolean onTouch(View view, MotionEvent event)
	  {
	    // Analytics count only the down event, but the keypad is shown on every touch event.
	    if (event.getAction() == MotionEvent.ACTION_DOWN)
	      MobclickAgent.onEvent(this.fragment.mContext, "Con_Search");
	    if (Build.VERSION.SDK_INT <= 10)
	    {
	      this.fragment.ctsKeywordEdt.setInputType(InputType.TYPE_NULL);
	    }
	    else
	    {
	      this.fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	      // 通过反射阻止系统软键盘弹出，改用自带键盘
	      try
	      {
	        Method method = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[] { Boolean.TYPE });
	        method.setAccessible(true);
	        method.invoke(this.fragment.ctsKeywordEdt, false);
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	      try
	      {
	        Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] { Boolean.TYPE });
	        method.setAccessible(true);
	        method.invoke(this.fragment.ctsKeywordEdt, false);
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	    }
	    KcContactsListFragment.mInputKeyboard.setVisibility(View.VISIBLE);
	    // False so the edit field still gets the touch.
	    return false;
	  }
	}
}
