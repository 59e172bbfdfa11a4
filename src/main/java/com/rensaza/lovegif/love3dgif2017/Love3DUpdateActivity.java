/*
 * Fetches an update notice from a remote endpoint when the screen opens and shows it in a
 * non-cancelable dialog; the endpoint's address comes from the native updateurl method. onCreate
 * checks connectivity, and checkForUpdate fetches and parses the JSON with Volley.
 * showUpdateDialog reads the updateParts and message fields that the parse leaves behind, so it
 * may run only after a successful parse. The dialog's button opens a store page for the package ID
 * given in the notice.
 */
package com.rensaza.lovegif.love3dgif2017;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.rensaza.lovegif.love3dgif2017.app.Love3DMyApplication;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Love3DUpdateActivity extends AppCompatActivity {

    /**
     * Filled by checkForUpdate: index 1 is the button label and index 2 is the package ID used for
     * the store link.
     */
    String[] updateParts;
    String message = "msg";
    Love3DMyApplication app;

    static {
        // Runs once when the class is initialized and must succeed before updateurl can be called.
        System.loadLibrary("keys");
    }
    public native String updateurl();

    private void checkForUpdate() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, updateurl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            JSONArray jsonArray = obj.getJSONArray("data");
                            String details = jsonArray.getString(0);
                            // data[0] is expected to look like
                            // "label:message****buttonText****packageId". A notice with fewer than
                            // three "****" parts, or a first part without ":", shows no dialog.
                            updateParts = details.split(Pattern.quote("****"));
                            // Only the text between the first and second ":" is kept; for example,
                            // "Note:Get it now:today" yields "Get it now".
                            message = updateParts[0].split(":")[1];
                            if (updateParts.length > 2) {
                                showUpdateDialog();
                            }
                        } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                            // Malformed JSON, a missing data array or a short notice is logged,
                            // and the screen stays open with no dialog.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failed request is ignored, so the screen shows nothing about it.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        Volley.newRequestQueue(this).add(stringRequest);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void showUpdateDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.love3dcustomalert, null);

        Button button = dialogView.findViewById(R.id.button);
        TextView text = dialogView.findViewById(R.id.textView);
        button.setText(updateParts[1]);
        // Back presses and outside taps cannot close the dialog, and the button's handler does not
        // dismiss it either.
        dialogBuilder.setCancelable(false);
        text.setText(message);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: scheme opens an installed store app; when no activity handles it,
                // the same page is opened as a web address.
                Uri uri = Uri.parse("market://details?id=" + updateParts[2]);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + updateParts[2])));
                }
            }
        });

        dialogBuilder.setView(dialogView);
        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup, such as the cast of the application context, shows the
        // connectivity message and closes the screen.
        try {
            app = (Love3DMyApplication) getApplicationContext();
            if (isNetworkAvailable())
                checkForUpdate();
            else
                Toast.makeText(app, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(app, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


}
