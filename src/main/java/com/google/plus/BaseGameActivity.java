package com.google.plus;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.google.android.gms.games.GamesClient;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Sits between the engine's activity and the game. Owns the games client and the sign-in, and
 * reports each sign-in to onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity implements GamesClient.ConnectionCallbacks {
	private GamesClient mGamesClient;
	private String mSigningInMessage = "";
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGamesClient = new GamesClient(this);
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	public boolean isSignedIn() {
		return mGamesClient.isConnected();
	}

	/**
	 * There is no sign-out here, so only the signing-in message is shown.
	 */
	public void setSignInMessages(String signingInMessage, String signingOutMessage) {
		mSigningInMessage = signingInMessage;
	}

	/**
	 * Shows the signing-in message until the client has connected or failed to.
	 */
	public void beginUserInitiatedSignIn() {
		mProgressDialog = ProgressDialog.show(this, "", mSigningInMessage, true);
		mGamesClient.connect();
	}

	@Override
	public void onConnected() {
		mProgressDialog.dismiss();
		onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed() {
		mProgressDialog.dismiss();
		onSignInFailed();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
