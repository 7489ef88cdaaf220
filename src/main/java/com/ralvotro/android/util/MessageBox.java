/*
 * Drives one alert dialog for native code: create starts a builder with a negative button,
 * addButton adds up to two more, show builds and displays the dialog, and dismiss closes it.
 * Dialog work is posted to the UI thread, and every call back into native code is posted to the GL
 * thread through runOnGLThread. All state is static, so one dialog exists at a time, and
 * setContext must first supply an Activity that is also a Cocos2dxActivity.
 */
package com.ralvotro.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MessageBox implements DialogInterface.OnClickListener {
	/**
	 * Cast to both Activity and Cocos2dxActivity by the methods below.
	 */
	static Context _sharedContext;
	static AlertDialog.Builder _builder;
	static AlertDialog _dialog = null;
	/**
	 * Buttons set so far; create leaves it at 1, so the first addButton fills the positive slot
	 * and the second the neutral slot, and later calls only increment it.
	 */
	private static int _buttonCount;
	private static MessageBox _messageBox;

	public static void setContext(Context context) {
		_sharedContext = context;
	}

	public static void create(final String title, final String message, final String cancelButtonText) {
		((Activity) _sharedContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Closes any dialog from a previous round; its clicks will no longer match _dialog
				// once show replaces it.
				if (_dialog != null) {
					_dialog.dismiss();
				}
				_buttonCount = 0;
				_messageBox = new MessageBox();
				_builder = new AlertDialog.Builder(_sharedContext);
				if (title != null && title.length() > 0) {
					_builder.setTitle(title);
				}
				_builder.setMessage(message);
				_builder.setCancelable(true);
				if (cancelButtonText != null && cancelButtonText.length() != 0) {
					_builder.setNegativeButton(cancelButtonText, _messageBox);
				} else {
					// Default label when no cancel text is given.
					_builder.setNegativeButton("OK", _messageBox);
				}
				_buttonCount++;
			}
		});
	}

	public static void addButton(final String buttonText) {
		((Activity) _sharedContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_builder != null) {
					// second button is the positive one, third the neutral one
					if (_buttonCount == 2) {
						_builder.setNeutralButton(buttonText, _messageBox);
					} else if (_buttonCount == 1) {
						_builder.setPositiveButton(buttonText, _messageBox);
					}
					_buttonCount++;
				}
			}
		});
	}

	@Override
	public void onClick(DialogInterface dialog, final int which) {
		// Ignores clicks coming from an older dialog that has been replaced.
		if (dialog == _dialog) {
			((Cocos2dxActivity) _sharedContext).runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// Codes sent to native: negative 0, positive 1, neutral 2.
					int messageBoxButton = 2;
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						messageBoxButton = 1;
						didSelectAcceptButton(messageBoxButton);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						messageBoxButton = 0;
						didSelectCancelButton(messageBoxButton);
						break;
					case DialogInterface.BUTTON_NEUTRAL:
						messageBoxButton = 2;
						break;
					}
					// Runs for every button after the specific callback, so a positive click
					// reports didSelectAcceptButton(1) and then didSelectButton(1).
					didSelectButton(messageBoxButton);
				}
			});
		}
	}

	public static void dismiss() {
		((Activity) _sharedContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_dialog != null) {
					_dialog.dismiss();
					((Cocos2dxActivity) _sharedContext).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							didDismiss();
						}
					});
				}
			}
		});
	}

	public static void show() {
		((Activity) _sharedContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The builder is consumed once and set to null, so addButton does nothing until
				// the next create, and a repeated show redisplays the same dialog.
				if (_builder != null) {
					_dialog = _builder.create();
					_builder = null;
				}
				// Requires create to have run first, since _dialog is set only here from a
				// builder.
				_dialog.show();
				((Cocos2dxActivity) _sharedContext).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						didShow();
					}
				});
			}
		});
	}

	/**
	 * False before the first show and after the dialog has been dismissed.
	 */
	public static boolean getIsVisible() {
		return _dialog != null && _dialog.isShowing();
	}

	static native void didDismiss();

	static native void didShow();

	private static native void didSelectAcceptButton(int button);

	private static native void didSelectCancelButton(int button);

	private static native void didSelectButton(int button);
}
