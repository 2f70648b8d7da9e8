/*
 * A TV search bar that combines a text editor, a speech orb and short sounds. Text typed into the
 * editor is posted through the handler into setSearchQueryInternal, which updates query and
 * notifies the SearchBarListener. Editor actions and D-pad keys toggle the soft keyboard, and can
 * submit, report a dismiss, or move focus to the orb. Voice search runs either through an
 * app-supplied SpeechRecognitionCallback or through a SpeechRecognizer with
 * SpeechRecognitionListener, guarded by the recognizing flag. Views are looked up in
 * onFinishInflate, and the SoundPool exists only between attach and detach, so code touching views
 * or sounds needs both to have happened.
 */
package com.normedex.tyt.tv.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.SearchEditText;
import androidx.leanback.widget.SearchOrbView;
import androidx.leanback.widget.SpeechOrbView;
import androidx.leanback.widget.SpeechRecognitionCallback;

import com.normedex.lib.utils.Log;

import java.util.ArrayList;

/**
 * A search bar with a text editor and a speech orb for voice search.
 * <p>
 * A SearchBarListener should be registered to receive search bar events.
 * <p>
 * If a SpeechRecognizer is used, call {@link #setSpeechRecognizer
 * setSpeechRecognizer} and {@link #stopVoiceSearch stopVoiceSearch()} as
 * appropriate in the parent activity's lifecycle.
 */
public class SearchBar extends RelativeLayout {
	/**
	 * Log tag; it is the simple name of leanback's SearchBar class, which reads "SearchBar".
	 */
	static final String TAG = androidx.leanback.widget.SearchBar.class
			.getSimpleName();

	/**
	 * Background panel whose color follows editor focus and whose left margin follows orb
	 * visibility; it is set in onFinishInflate.
	 */
	private RelativeLayout container = null;
	SearchEditText searchEditText;
	
	private int barHeight;
	private Drawable badgeDrawable;
	private ImageView badgeView;
	private String title;
	/**
	 * The last query passed to setSearchQueryInternal or taken from speech results. It starts as
	 * the empty string, and stopVoiceSearch restores it into the editor.
	 */
	String query;
	private String hint;
	private final Context context;
	
	SpeechOrbView speechOrbView;
	
	/**
	 * Optional; each notification checks it for null first, or is only scheduled after such a
	 * check.
	 */
	androidx.leanback.widget.SearchBar.SearchBarListener searchBarListener;
	private androidx.leanback.widget.SearchBar.SearchBarPermissionListener permissionListener;
	private SpeechRecognitionCallback speechRecognitionCallback;
	private SpeechRecognizer speechRecognizer;
	/**
	 * True from startListening until a cancel ends it. It is narrower than recognizing, which also
	 * covers the callback path.
	 */
	private boolean listening;

	private int shortDuration;
	private int longDuration;

	private final InputMethodManager inputMethodManager;
	private final int listeningColor;
	private final int focusedColor;
	private final int idleColor;

	/**
	 * Bound to the looper of the thread that constructs the view, so query updates, sounds and
	 * synthetic touches posted here run on that thread after the current event.
	 */
	final Handler handler = new Handler();
	
	/**
	 * Set by the Go editor action so that the orb's focus listener starts voice search once, then
	 * clears it.
	 */
	boolean startSpeechOnFocus = false;
	
	SoundPool soundPool;
	/**
	 * Maps each raw sound resource id to the sample id that SoundPool.load returned for it.
	 */
	SparseIntArray soundIds = new SparseIntArray();
	
	/**
	 * Makes repeated start or stop calls no-ops, and stops editor text changes from updating query
	 * while the editor is cleared or restored for voice search.
	 */
	boolean recognizing = false;
	
	/**
	 * True while the soft keyboard is meant to be open. Only showKeyboard and hideKeyboard change
	 * it; the key handling reads it to decide between opening and closing.
	 */
	public boolean editing = false;

	public SearchBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		this.context = context;
		
		final Resources r = getResources();

		// Inflates the bar's content directly into this layout; the child views are looked up
		// later in onFinishInflate.
		LayoutInflater.from(getContext()).inflate(2131624047, this,
				true);
		
		barHeight = this.getResources().getDimensionPixelSize(2131167994);
		// Replaces any layout params from XML with full width, a fixed height from a dimension,
		// and alignment to the top of the parent; -1 is RelativeLayout.TRUE.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, barHeight);
		rp.addRule(ALIGN_PARENT_TOP, -1);
		final int verticalPadding = r
				.getDimensionPixelOffset(2131168005);
		// Only the top and bottom padding change; the horizontal padding keeps its existing
		// values.
		setPadding(getPaddingLeft(), verticalPadding, getPaddingRight(),
				verticalPadding);
		setLayoutParams(rp);
		
		setBackgroundColor(Color.TRANSPARENT);
		// Lets child views draw beyond the bar's bounds and into its padding.
		setClipChildren(false);
		setClipToPadding(false);

		query = "";

		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		focusedColor = r.getColor(2131099817);
		shortDuration = r.getInteger(2131492901);
		longDuration = r.getInteger(2131492902);
		listeningColor = r.getColor(2131099814);
		idleColor = r.getColor(2131099813);
	}

	private boolean isOrbFocused() {
		return speechOrbView.isFocused();
	}
	
	/**
	 * Loads the four sound resources at priority 1 and records their sample ids. It needs
	 * soundPool, so it runs only after onAttachedToWindow has created the pool.
	 */
	private void loadSounds(Context context) {
		int[] res = new int[] {2131886081, 2131886083, 2131886082, 2131886084};
		for (int i = 0; i < 4; i++) {
			soundIds.put(res[i], soundPool.load(context, res[i], 1));
		}
	}
	
	/**
	 * Playback is posted to the handler. The resource id is translated to its sample id, then
	 * played at full left and right volume, priority 1, no loop and normal rate.
	 */
	private void playSound(final int soundId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				int messageId = soundIds.get(soundId);
				soundPool.play(messageId, 1, 1, 1, 0, 1);
			}
		});
	}
	
	private void updateHint() {
		// The hint is the same fixed string whatever title is. It is reapplied on every focus
		// change and on setTitle.
		hint = "請輸入片名或演員";
		if (searchEditText != null) {
			searchEditText.setHint(hint);
		}
	}
	
	public void hideKeyboard() {	
		// Clearing editing first means the next Center or Enter key opens the keyboard again.
		editing = false;
		inputMethodManager.hideSoftInputFromWindow(
				searchEditText.getWindowToken(), 0);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Keys are intercepted only while the editor has focus and only on key down; key-up events
		// always go to the normal dispatch.
		if (searchEditText.hasFocus()) {
			int action = event.getAction();
			int keyCode = event.getKeyCode();
			if (action == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				// Center or Enter toggles the keyboard and consumes the event, so the editor never
				// receives it.
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					if (editing) {
						hideKeyboard();
					} else {
						showKeyboard();
					}
					return true;
				// Back is consumed only to close an open keyboard; with the keyboard closed, it
				// falls through to super.
				case KeyEvent.KEYCODE_BACK:
					if (editing) {
						hideKeyboard();
						return true;
					}
					break;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	void playStartSound() {
		playSound(2131886081);
	}
	
	void playReadySound() {
		playSound(2131886083);
	}

	void playStopSound() {
		playSound(2131886084);
	}
	
	/**
	 * Returns the current badgeDrawable.
	 * 
	 * @return Badge drawable if set, null otherwise.
	 */
	public Drawable getBadgeDrawable() {
		return badgeDrawable;
	}

	public CharSequence getHint() {
		return hint;
	}

	public String getTitle() {
		return title;
	}
	
	/**
	 * Sets editing at once. Then, on a later handler pass, it focuses the editor and dispatches a
	 * synthetic down and up at its bottom-right corner (x = width, y = height), as if the editor
	 * were tapped.
	 */
	void showKeyboard() {
		editing = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				searchEditText.requestFocusFromTouch();
				searchEditText.dispatchTouchEvent(MotionEvent.obtain(
						SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis(),
						MotionEvent.ACTION_DOWN,
						searchEditText.getWidth(),
						searchEditText.getHeight(), 0));
				searchEditText.dispatchTouchEvent(MotionEvent.obtain(
						SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis(),
						MotionEvent.ACTION_UP,
						searchEditText.getWidth(),
						searchEditText.getHeight(), 0));
			}
		});
	}

	/**
	 * Sets the {@link SpeechRecognizer} to be used.
	 *
	 * <p>Note that only one of {@link SpeechRecognizer} or
     * {@link SpeechRecognitionCallback} may be set.
	 * @param recognizer The SpeechRecognizer to used for listening to speech. May
	 *        be null.
	 */
	public void setSpeechRecognizer(SpeechRecognizer recognizer) {
		// Any running search is stopped first. The old recognizer is detached and, if still
		// listening, cancelled, so it cannot call back into this bar.
		stopVoiceSearch();
		if(speechRecognizer != null) {
		    speechRecognizer.setRecognitionListener(null);
		    if (listening) {
		    	speechRecognizer.cancel();
		    	listening = false;
		    }
		}
		
		// The field is assigned before the conflict check, so when the exception is thrown both
		// the recognizer and the callback remain set.
		speechRecognizer = recognizer;
		if (speechRecognitionCallback != null && speechRecognizer != null) {
			throw new IllegalStateException("Can't have speech recognizer and request");
		}
	}
	
	/**
	 * Sets a {@link SpeechRecognitionCallback}. If this is set, the installed
	 * {@link SpeechRecognizer} will be ignored and
	 * {@link android.Manifest.permission#RECORD_AUDIO} will not be requested.
	 * Instead, the application will be responsible for ensuring audio
	 * permission before calling startVoiceSearch.
     * <p>Note that only one of {@link SpeechRecognizer} or
     * {@link SpeechRecognitionCallback} may be set.
	 *
	 * @param callback the callback to be used to request speech recognition
	 */
	@Deprecated
	public void setSpeechRecognitionCallback(SpeechRecognitionCallback callback) {
		speechRecognitionCallback = callback;

		if (speechRecognitionCallback != null && speechRecognizer != null) {
			throw new IllegalStateException("Can't have speech recognizer and request");
		}
	}
	
	/**
	 * Begins listening for speech.
	 */
	public void startVoiceSearch() {
		// A second start while recognizing does nothing; toggleVoiceSearch reads the same flag to
		// choose stop instead.
		if (recognizing) return;
		
		if (!this.hasFocus()) {
			requestFocus();  // forward focus to SearchBar
		}

		// Callback path: the editor text and hint are blanked and the app performs recognition.
		// recognizing stays true until stopVoiceSearch restores the query and hint.
		if (speechRecognitionCallback != null) {
			searchEditText.setText("");
			searchEditText.setHint("");
			speechRecognitionCallback.recognizeSpeech();
			recognizing = true;
			return;
		}

		// With neither a callback nor a recognizer, voice search does nothing.
		if (speechRecognizer == null) {
			return;
		}

		// Without RECORD_AUDIO, the permission listener is asked and the call returns without
		// starting, so startVoiceSearch must be called again once permission is granted. With no
		// listener, it throws instead.
		if (getContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			if (permissionListener != null) {
				permissionListener.requestAudioPermission();
			} else {
				throw new IllegalStateException(Manifest.permission.RECORD_AUDIO
						+ " required for search");
			}
			return;
		}
		
		recognizing = true;

		// recognizing is already true, so the text watcher ignores this clearing and query keeps
		// its previous value.
		searchEditText.setText("");

		final Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Partial results reach onPartialResults, which shows text in the editor while the user is
		// still speaking.
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

		SpeechRecognitionListener listener = new SpeechRecognitionListener();
		speechRecognizer.setRecognitionListener(listener);
		listening = true;
		speechRecognizer.startListening(recognizerIntent);
	}

	/**
	 * Stops listening and resets the UI.
	 */
	public void stopVoiceSearch() {
		// Returns at once when nothing is running, so detach, focus loss and the setters can call
		// it without checking first.
		if (!recognizing) return;
		
		// recognizing is still true while the old query and hint are written back, so the watcher
		// does not post a query update for this text.
		searchEditText.setText(query);
		searchEditText.setHint(hint);
		recognizing = false;

		// Only the recognizer path has orb and recognizer state to reset. The recognizer is
		// cancelled only if still listening, then detached from the listener.
		if (speechRecognitionCallback == null && speechRecognizer != null) {
			speechOrbView.showNotListening();
			if (listening) {
				speechRecognizer.cancel();
				listening = false;
			}
			speechRecognizer.setRecognitionListener(null);
		}
	}
	
	void submitQuery() {
		// An empty query or a missing listener submits nothing; after a submit, the editor is set
		// to the submitted query.
		if (!TextUtils.isEmpty(query) && searchBarListener != null) {
			searchBarListener.onSearchQuerySubmit(query);
			searchEditText.setText(query);
		}
	}
	
	void toggleVoiceSearch() {
		if (recognizing) {
			stopVoiceSearch();
		} else {
			startVoiceSearch();
		}
	}
	
	/**
	 * Light background when the editor has focus, dark otherwise. The hint is reapplied on every
	 * call.
	 */
	void applyFocusState(boolean hasFocus) {
		if (hasFocus) {
			container.setBackgroundColor(Color.parseColor("#eeeeee"));
			isOrbFocused();
		} else {
			container.setBackgroundColor(Color.parseColor("#333333"));
		}
		updateHint();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The pool allows two simultaneous streams on the system audio stream. It is created on
		// each attach and released on detach, and loadSounds fills it.
		soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
		loadSounds(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Any voice search is stopped before the sound pool is released.
		stopVoiceSearch();
		soundPool.release();
	    super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		container = (RelativeLayout) findViewById(2131427793);

		searchEditText = (SearchEditText) findViewById(2131427796);
		
		badgeView = (ImageView) findViewById(2131427792);
		// Applies a badge that was set before inflation finished. Only setBadgeDrawable changes
		// the badge's visibility.
		if (badgeDrawable != null) {
			badgeView.setImageDrawable(badgeDrawable);
		}
		
		// Focus entering the editor opens the keyboard and focus leaving closes it; either way,
		// the background and hint are updated.
		searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showKeyboard();
				} else {
					hideKeyboard();
				}
				applyFocusState(hasFocus);
			}
		});

		// Reads the editor when it runs rather than when posted, so it always carries the latest
		// text.
		final Runnable queryRunnable = new Runnable() {
			@Override
			public void run() {
				setSearchQueryInternal(searchEditText.getText().toString());
			}
		};
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// While recognizing, text changes do not touch query. Otherwise any pending update
				// is removed and one reposted, so three quick edits leave a single queued run with
				// the final text.
				if (!recognizing) {
					handler.removeCallbacks(queryRunnable);
					handler.post(queryRunnable);
				}
			}
		});
		
		searchEditText
				.setOnKeyboardDismissListener(new SearchEditText.OnKeyboardDismissListener() {
					@Override
					public void onKeyboardDismiss() {
						if (searchBarListener != null) {
							searchBarListener.onKeyboardDismiss(query);
						}
					}
				});

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				handled:
				{
					// The search action, or action id 0 (the value of both KEYCODE_UNKNOWN and
					// IME_ACTION_UNSPECIFIED), closes the keyboard and submits the query 500 ms
					// later. Without a listener the action is reported as not handled.
					if (EditorInfo.IME_ACTION_SEARCH == actionId || actionId == KeyEvent.KEYCODE_UNKNOWN) {
						if (searchBarListener == null) {
							return false;
						}
						hideKeyboard();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								submitQuery();
							}
						}, 500);
						break handled;
					}
					
					// IME_ACTION_NONE closes the keyboard and reports a dismiss with the current
					// query after the same 500 ms delay.
					if (EditorInfo.IME_ACTION_NONE == actionId) {
						if (searchBarListener == null) {
							return false;
						}
						hideKeyboard();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								searchBarListener.onKeyboardDismiss(query);
							}
						}, 500);
						break handled;
					}
					
					// Go closes the keyboard, then after the delay flags and focuses the orb, so
					// that gaining focus starts voice search. Unlike the other actions, it does
					// not require a listener.
					if (EditorInfo.IME_ACTION_GO == actionId) {
						hideKeyboard();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								startSpeechOnFocus = true;
								speechOrbView.requestFocus();
							}
						}, 500);
						
						break handled;
					}
					
					// Any other action is reported as not handled, so the editor's default
					// handling applies.
					return false;
				}
				// Reached only through break handled: the action was consumed.
				return true;
			}
		});

		// Private IME options handed to the keyboard as the string stands.
		final String privateOptions = "escapeNorth,voiceDismiss";
		searchEditText.setPrivateImeOptions(privateOptions);
		
		speechOrbView = (SpeechOrbView) findViewById(2131427794);

		// Clicking the orb starts or stops voice search, depending on recognizing.
		speechOrbView.setOnOrbClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleVoiceSearch();
			}
		});

		speechOrbView.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the orb closes the keyboard, and starts voice search only if the Go
				// action asked for it. Losing focus always stops voice search.
				if (hasFocus) {
					// disable search editting
					hideKeyboard();
					if (startSpeechOnFocus) {
						startVoiceSearch();
						startSpeechOnFocus = false;
					}
				} else {
					stopVoiceSearch();
				}
			}
		});			
		
		// Sets the initial background and hint from the current focus, since the focus listener
		// has not fired yet.
		applyFocusState(searchEditText.hasFocus());
		
		updateHint();
	}
	
	/**
	 * Sets the badgeDrawable to be shown in the search bar. Pass null for no
	 * badgeDrawable. The visibility of the badgeDrawable view is controlled by the
	 * SearchBar and will be View.GONE when empty.
	 * 
	 * @param drawable
	 *            Drawable to show as the badgeDrawable.
	 */
	public void setBadgeDrawable(Drawable drawable) {
		badgeDrawable = drawable;
		if (badgeView != null) {
			badgeView.setImageDrawable(badgeDrawable);
			if (badgeDrawable != null) {
				badgeView.setVisibility(View.VISIBLE);
			} else {
				badgeView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setNextFocusDownId(final int viewId) {
		// Forwarded to both focusable children rather than kept on the bar, so D-pad down from
		// either one moves to the given view.
		speechOrbView.setNextFocusDownId(viewId);
		searchEditText.setNextFocusDownId(viewId);
	}
	
	public void setOrbVisible(boolean visible) {
		// Besides hiding or showing the orb, the container's left margin switches between two
		// dimension values.
		speechOrbView.setVisibility(visible ? View.VISIBLE : View.GONE);
		try {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
			if (visible) {
				params.leftMargin = getResources().getDimensionPixelSize(2131168003);
			} else {
				params.leftMargin = getResources().getDimensionPixelSize(2131168008);
			}
			container.setLayoutParams(params);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Provide a listener to receive permission requests required for voice
	 * recognition.
	 *
	 * @param listener Listener to set.
	 */
	public void setPermissionListener(androidx.leanback.widget.SearchBar.SearchBarPermissionListener listener) {
		permissionListener = listener;
	}

	/**
	 * Set the color used for the search affordance when not actively listening
	 * for speech.
	 *
	 * @param colors The set of colors to use for the affordance.
	 * @see #setSearchAffordanceColorsInListening
	 */
	public void setSearchAffordanceColors(SearchOrbView.Colors colors) {
		// Ignored if called before onFinishInflate has found the orb.
		if (speechOrbView != null) {
			speechOrbView.setNotListeningOrbColors(colors);
		}
	}

	/**
	 * Set the color used for the search affordance when actively listening for
	 * speech.
	 *
	 * @param colors The set of colors to use for the affordance when listening.
	 * @see #setSearchAffordanceColors
	 */
	public void setSearchAffordanceColorsInListening(SearchOrbView.Colors colors) {
		if (speechOrbView != null) {
			speechOrbView.setListeningOrbColors(colors);
		}
	}

	/**
	 * Set a listener to be called back for search bar events.
	 * 
	 * @param listener
	 *            The listener to call.
	 */
	public void setSearchBarListener(androidx.leanback.widget.SearchBar.SearchBarListener listener) {
		searchBarListener = listener;
	}

	/**
	 * Sets the search query.
	 * 
	 * @param query
	 *            The query to set.
	 */
	public void setSearchQuery(String query) {
		// Stops any voice search first. setText makes the watcher post an update, but query
		// changes right away here, so the later post finds an equal string and does nothing.
		stopVoiceSearch();
		searchEditText.setText(query);
		setSearchQueryInternal(query);
	}

	void setSearchQueryInternal(String query) {
		// TextUtils.equals treats two nulls as equal; an unchanged query returns early, so the
		// listener is notified once per distinct value.
		if (TextUtils.equals(this.query, query)) {
			return;
		}
		this.query = query;
		if (null != searchBarListener) {
			searchBarListener.onSearchQueryChange(query);
		}
	}

	public void setSearchTextEditorText(String text) {
		// Changes only the editor text; unless recognizing, the watcher then updates query on a
		// later handler pass.
		searchEditText.setText(text);
	}
	
	/**
	 * Sets the title.
	 * 
	 * @param title
	 *            The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
		updateHint();
	}

	/**
	 * Receives SpeechRecognizer callbacks; startVoiceSearch installs it and stopVoiceSearch
	 * removes it.
	 */
	class SpeechRecognitionListener implements RecognitionListener {
		@Override
		public void onBeginningOfSpeech() {
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onError(int error) {
			// Every error is logged, then the search is ended and the start sound is played.
			switch (error) {
			case SpeechRecognizer.ERROR_AUDIO:
				Log.i(TAG, "recognizer audio error");
				break;
			case SpeechRecognizer.ERROR_CLIENT:
				Log.i(TAG, "recognizer client error");
				break;
			case SpeechRecognizer.ERROR_NETWORK:
				Log.i(TAG, "recognizer network error");
				break;
			case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
				Log.i(TAG, "recognizer network timeout");
				break;
			case SpeechRecognizer.ERROR_NO_MATCH:
				Log.i(TAG, "recognizer no match");
				break;
			case SpeechRecognizer.ERROR_SERVER:
				Log.i(TAG, "recognizer server error");
				break;
			case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
				Log.i(TAG, "recognizer speech timeout");
				break;
			case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
				Log.i(TAG,"recognizer insufficient permissions");
				break;
			case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
				Log.i(TAG, "recognizer busy");
				break;
			default:
				Log.b(TAG, "recognizer other error");
				break;
			}
			stopVoiceSearch();
			playStartSound();
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}

		@Override
		public void onPartialResults(Bundle results) {
			ArrayList<String> matches = results
					.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			// Partial results show the top match, plus the second when present. A null or empty
			// list is ignored, and query does not change.
			if (matches == null || matches.size() == 0) {
				return;
			}
			String result = matches.get(0);
			String extra = (matches.size() > 1) ? matches.get(1) : null;
			searchEditText.updateRecognizedText(result, extra);
		}

		@Override
		public void onReadyForSpeech(Bundle params) {
			// Once the recognizer is ready, the orb switches to its listening look and the ready
			// sound plays.
			speechOrbView.showListening();
			playReadySound();
		}

		@Override
		public void onResults(Bundle results) {
			ArrayList<String> matches = results
					.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			if (matches != null) {
				// The top match becomes query and is submitted. Because recognizing is still true,
				// setText does not trigger the watcher, and stopVoiceSearch then writes the same
				// query back.
				query = matches.get(0);
				searchEditText.setText(query);
				submitQuery();
			}
			stopVoiceSearch();
			playStopSound();
		}

		@Override
		public void onRmsChanged(float rmsdB) {
			// Negative levels clamp to 0 and others are scaled by 10, so 2.5 dB gives a level of
			// 25.
			int level = (rmsdB < 0) ? 0 : (int) (10 * rmsdB);
			speechOrbView.setSoundLevel(level);
		}
	};	
}
