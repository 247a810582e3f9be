/*
 * Reads the incoming image Uri, taken from the intent data or else from the EXTRA_STREAM extra. It
 * starts the app's launch activity as an ACTION_SEND carrying that Uri and its ClipData, then
 * finishes itself.
 */
package com.sydetro.touchretouch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EditActivity extends AppCompatActivity
{
    private void relaunchWithSend()
    {
        Intent appIntent = getIntent();

        Uri path = appIntent.getData();

        if (path == null)
        {
            Bundle extras = appIntent.getExtras();
            if (extras != null)
            {
                path = (Uri)extras.get(Intent.EXTRA_STREAM);
            }
        }

        Intent relaunchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());

        relaunchIntent.setAction(Intent.ACTION_SEND);
        relaunchIntent.putExtra(Intent.EXTRA_STREAM, path);
        relaunchIntent.setClipData(appIntent.getClipData());
        // The read grant lets the relaunched activity open the forwarded Uri and those in the
        // copied ClipData.
        relaunchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(relaunchIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);

        // Relaunching comes before finish, so the send intent is started while this activity still
        // exists.
        relaunchWithSend();
        finish();
    }
}
