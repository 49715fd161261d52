/*
 * Shows a login dialog whose button posts the name and password as a form to the backend in a
 * background job. It reads a session from the JSON reply, then stores it and closes the dialog, or
 * marks the password field and leaves the dialog open for another try.
 */
package com.alnenor.droid.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.alnenor.droid.R;
import com.alnenor.droid.app.DialogManager;
import com.alnenor.droid.data.BarzSettings;
import com.alnenor.droid.data.BestOfUtils;
import com.alnenor.droid.util.A;
import com.alnenor.droid.util.L;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import io.belvek.android.os.AsyncJob;

/**
 * The login form: signs in at the backend's /login with a name and password and stores the session.
 */
public class BestOfRegLogin
{
	public static void displayForm(Activity activity, boolean register, boolean fromVote)
	{
		final View form = activity.getLayoutInflater().inflate(R.layout.form_login, null);
		final AlertDialog dialog = DialogManager.show(activity, new AlertDialog.Builder(activity).setTitle(R.string.login)
				.setView(form).setPositiveButton(R.string.login, null).setNegativeButton(android.R.string.cancel, null));
		final EditText name = (EditText) A.fromId(form, R.id.login_name);
		final EditText password = (EditText) A.fromId(form, R.id.login_password);
		// the form stays open until the login succeeds
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(button -> new AsyncJob<String, String>()
		{
			@Override
			public String work()
			{
				try
				{
					HttpURLConnection connection = (HttpURLConnection) new URL(BarzSettings.INSTANCE.getBackendUrl()
							+ "/login").openConnection();
					// Enabling output makes HttpURLConnection send a POST.
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream())
					{
						// data is the string given to execute, name=...&password=..., built when
						// the button is clicked.
						out.write(data.getBytes(StandardCharsets.UTF_8));
					}
					// Any status but 200 counts as a failed login.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					{
						return null;
					}
					try (InputStream in = connection.getInputStream())
					{
						// A reply without a string session field throws and ends in the catch
						// below, so it also yields null.
						return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("session");
					}
				}
				catch (Exception e)
				{
					L.p("login failed: " + e);
					return null;
				}
			}
			
			@Override
			public void onResult(String session)
			{
				if (session == null)
				{
					// null stands for every failure (network, status or reply), so one message
					// covers them all.
					password.setError(password.getContext().getString(R.string.login_failed));
				}
				else
				{
					BestOfUtils.setSession(session);
					dialog.dismiss();
				}
			}
		}.execute("name=" + encode(name) + "&password=" + encode(password)));
	}
	
	private static String encode(EditText field)
	{
		// Form-encodes the field's text in UTF-8, so "a b&c" becomes "a+b%26c".
		return URLEncoder.encode(field.getText().toString(), StandardCharsets.UTF_8);
	}
}
