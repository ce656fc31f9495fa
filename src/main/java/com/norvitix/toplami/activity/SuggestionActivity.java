/*
 * Feedback form that sends a title, a message and an optional picture to a server through
 * RetrofitClientFactory. Tapping the image opens a picture chooser; the returned Uri is kept in
 * the uri field and previewed. On submit, both text fields must be non-empty after trimming. The
 * picture, if any, is then decoded, compressed to JPEG and Base64-encoded, and sendSuggestion is
 * queued with the package name. The modal progress dialog is dismissed on each exit path, and the
 * activity closes only when the server reports success.
 */
package com.norvitix.toplami.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.norvitix.toplami.MyApplication;
import com.norvitix.toplami.R;
import com.norvitix.toplami.model.SuggestionResponse;
import com.norvitix.toplami.networking.RetrofitClientFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private AppCompatButton submit;
    private AppCompatEditText etTitle;
    private AppCompatEditText etSuggestion;
    private AppCompatImageView imageView;

    private ProgressDialog progressDialog;

    /**
     * Request code for the picture chooser, checked in onActivityResult.
     */
    private final int SELECT_PICTURE = 200;
    private final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQ_CODE = 222;
    /**
     * Null means no picture; once set it stays for later submits until a new picture replaces it.
     */
    Uri uri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        etTitle = findViewById(R.id.title);
        etSuggestion = findViewById(R.id.suggestion);
        submit = findViewById(R.id.send);
        imageView = findViewById(R.id.image);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        imageView.setOnClickListener(view -> checkPermission());
        // Backstop for unchecked errors, such as an undecodable picture making encodeImage fail on
        // a null bitmap; it closes the dialog so the form is usable again.
        submit.setOnClickListener(view -> {
            try {
                submitSuggestion();
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     onBackPressed();
                                                 }
                                             }
        );


        // Built once here and reused for every submit; a click cannot reach submitSuggestion
        // before onCreate has finished.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
    }

    private void pickImage() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chooser's result comes back to onActivityResult tagged with SELECT_PICTURE.
        startActivityForResult(Intent.createChooser(i, "Select Picture"), SELECT_PICTURE);
    }

    private void checkPermission() {
        // Opens the picker straight away, without requesting any permission first.
        pickImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // if request code is SELECT_PICTURE and
        // resultCode is RESULT_OK
        // then set image in the image view
        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {

            // Get the url of the image from data
            uri = data.getData();
            // update the preview image in the layout
            useImage(uri);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_PERMISSION_REQ_CODE) {
            // The picker reopens only when the first requested permission was granted; otherwise a
            // toast is shown.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            } else {
                Toast.makeText(SuggestionActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }


    void useImage(Uri uri) {
        try {
            // Errors while loading the preview are only logged; uri keeps the chosen value either
            // way.
            imageView.setImageURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitSuggestion() {
        String title = etTitle.getText().toString().trim();
        String suggestion = etSuggestion.getText().toString().trim();
        // Whitespace-only input counts as empty after trimming; the title is checked first, so
        // only one field shows an error at a time.
        if (TextUtils.isEmpty(title)) {
            etTitle.setError(MyApplication.context.getResources().getString(R.string.enter_title));
            etTitle.requestFocus();
        } else if (TextUtils.isEmpty(suggestion)) {
            etSuggestion.setError(MyApplication.context.getResources().getString(R.string.enter_message));
            etSuggestion.requestFocus();
        } else {
            try {
                // The dialog cannot be cancelled, so it blocks the form until onResponse,
                // onFailure or a failure to read the picked image dismisses it.
                progressDialog.show();
                String strImage = "";
                if (uri != null) {
                    // The stream is closed by try-with-resources; an IOException from opening or
                    // closing it goes to the catch below, which closes the dialog.
                    try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                        Bitmap selectedImageBitmap = BitmapFactory.decodeStream(inputStream);
                        strImage = encodeImage(selectedImageBitmap);
                    }
                }
                // With no picture selected, strImage stays "" and is sent as is.
                RetrofitClientFactory.getInstance().sendSuggestion(
                        "com.norvitix.toplami",
                        title,
                        suggestion,
                        strImage
                ).enqueue(new Callback<SuggestionResponse>() {
                    @Override
                    public void onResponse(Call<SuggestionResponse> call, Response<SuggestionResponse> response) {
                        progressDialog.dismiss();
                        // A non-2xx response only closes the dialog and shows nothing to the user.
                        if (response.isSuccessful()) {
                            SuggestionResponse suggestionResponse = response.body();
                            Toast.makeText(SuggestionActivity.this, suggestionResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // The server's message is shown either way, but the screen closes only
                            // when the body reports success.
                            if (suggestionResponse.isSuccess()) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SuggestionResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        // Network failures are only logged; the user sees the dialog close and the
                        // form stay filled in.
                        Log.d("Response", String.valueOf(t.getMessage()));
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
    }


    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 60 trades image detail for a smaller upload; Base64.DEFAULT also inserts line
        // breaks into the encoded text.
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
}
