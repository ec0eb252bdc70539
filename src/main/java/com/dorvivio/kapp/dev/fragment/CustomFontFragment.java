/*
 * Shows the fonts FontApplication reports as downloaded in a list and lets the user install one
 * through dialogs. The view is built in onCreateView from the application's list. When that list
 * is null, onResume starts a background load, and the broadcast receiver registered in onCreate is
 * where the finished load arrives. Item clicks and long clicks go to separate listener classes,
 * which can reach the static dialog helpers here, and the install handler and progress dialog
 * fields are shared with them.
 */
package com.dorvivio.kapp.dev.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.adapter.CustomFontAdapter;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the downloaded fonts from FontApplication and offers to install them. The "loadSdFontFinish"
 * receiver lives from onCreate to onDestroy.
 */
public final class CustomFontFragment extends SherlockFragment {

	/**
	 * Stays null until a non-null font list has been bound; onResume tests it to decide whether a
	 * load is still needed.
	 */
	CustomFontAdapter adapter;
	List<FontInfo> fontList = new ArrayList<FontInfo>();
	private ListView listView;
	private View rootView;
	/**
	 * Built at field initialization, so it posts to the Looper of the thread that constructs the
	 * fragment.
	 */
	Handler handler = new InstallHandler(this);
	ProgressDialog progressDialog;
	FontListReceiver receiver;

	/**
	 * Returns an unshown builder with only the title and message set, leaving the buttons to the
	 * caller.
	 */
	static AlertDialog.Builder createDialogBuilder(CustomFontFragment fragment,
			String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				fragment.getSherlockActivity());
		builder.setTitle(title).setMessage(message);
		return builder;
	}

	public static CustomFontFragment newInstance() {
		return new CustomFontFragment();
	}

	// Offers the install only for fonts whose language is not zh, tw, ko or ja
	static void showInstallDialog(CustomFontFragment fragment, FontInfo font) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				fragment.getSherlockActivity());
		FontApplication application = FontApplication.getInstance();
		// Any exception here, such as a null from getPreviewPath, is printed and no dialog
		// appears.
		try {
			String language = font.getPreviewPath();
			if (!language.equals("zh") && !language.equals("tw")
					&& !language.equals("ko") && !language.equals("ja")) {
				builder.setTitle(R.string.en_title).setIcon(R.drawable.en_icon);
				builder.setMessage(fragment
						.getString(R.string.en_install_font_message));
				// When the file at getEnLocalPath is absent, the built dialog is never shown and
				// the tap has no visible effect.
				if (new File(font.getEnLocalPath()).exists()) {
					builder.setPositiveButton(R.string.en_ok,
							new ConfirmInstallListener(fragment, font, application))
							.setNegativeButton(R.string.en_cancel, null).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The positive button hands off to RebootListener; the neutral button only dismisses.
	 */
	protected final void showRebootDialog(Context context,
			int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		builder.setTitle(R.string.en_title).setMessage(messageId);
		builder.setPositiveButton(R.string.en_reboot_now,
				new RebootListener(this)).setNeutralButton(
				R.string.en_reboot_later, null);
		builder.show();
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("ssssooopppp", "oncreat");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("loadSdFontFinish");
		this.receiver = new FontListReceiver(this);
		getSherlockActivity()
				.registerReceiver(this.receiver,
						intentFilter);
	}

	public final View onCreateView(
			LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(
				R.layout.en_layout_custom_font, container, false);
		TextView noCustomFontTip = (TextView)this.rootView
				.findViewById(R.id.tv_no_custom_font_tip);
		this.listView = (ListView) this.rootView
				.findViewById(R.id.list);
		this.listView.setDividerHeight(0);

		Log.i("ssssooopppp", "oncreatview");

		// The field survives view re-creation, so the dialog is created once per fragment instance
		// and reused.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getSherlockActivity());
			progressDialog
					.setTitle(R.string.en_title);
			progressDialog
					.setMessage(getString(R.string.en_installing_wait_mes));
		}

		this.listView.setOnItemClickListener(new FontItemClickListener(this));

		this.listView.setOnItemLongClickListener(new FontItemLongClickListener(this));

		this.fontList = FontApplication.getInstance().getDownloadedFonts();
		
		// The empty-list tip shows for both a null and an empty list.
		if (fontList!=null&&fontList.size()>0) {
			noCustomFontTip.setVisibility(View.INVISIBLE);
		} else {
			noCustomFontTip.setVisibility(View.VISIBLE);
		}

		// An empty list still gets an adapter; only a null list leaves adapter null for onResume
		// to handle.
		if (this.fontList != null) {
			Log.i("ssssooopppp", "oncreatview sdlist not null");
			adapter = new CustomFontAdapter(this.fontList,getSherlockActivity());
			listView.setAdapter(adapter);
		}
		return this.rootView;
	}

	public final void onDestroy() {
		super.onDestroy();
		Log.i("ssssooopppp", "ondestroy");
		// Pairs with the registration in onCreate; both use the hosting activity.
		getSherlockActivity().unregisterReceiver(this.receiver);
	}

	public final void onResume() {
		super.onResume();

		// Once an adapter exists, later resumes do nothing here and the list is not re-read.
		if (this.adapter == null) {
			this.fontList = FontApplication
					.getInstance().getDownloadedFonts();
			if (this.fontList != null) {
				Log.i("ssssoooppppo", "onresume sdlist not null");
				this.adapter = new CustomFontAdapter(
						this.fontList,this.getSherlockActivity());
				this.listView.setAdapter(this.adapter);
			} else {
				// With no downloaded fonts yet, loading runs on its own thread, off the UI thread.
				new Thread(new LoadSdFontTask(this)).start();
			}
		}
	}
}
