/*
 * Shows the signed-in employee's details from the "login" shared preferences and lets the user
 * pick an image for the avatar. Tapping the avatar or its surrounding layout opens a system
 * chooser for any image. The picked content URI returns through onActivityResult under
 * PICK_IMAGE_REQUEST, is decoded into a bitmap, and is set on img. Pressing back starts
 * listactivity and finishes this screen instead of returning to the previous one.
 */
package com.ixrobex.sourasiteverification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

public class profile extends AppCompatActivity {
    ImageView img,browse;
    LinearLayout images;
    Toolbar mTopToolbar;
    /**
     * Links the chooser's result to onActivityResult; results with any other request code are
     * ignored there.
     */
    private static final int PICK_IMAGE_REQUEST = 234;
    private Uri filePath;
    public static TextView data;
    String contents=null;
    Button scan;
    TextView emp_code,emp_name,emp_ids,desig,phones;
    ImageView create;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        img=findViewById(R.id.img);
        images=findViewById(R.id.image);
        getSupportActionBar().setTitle("User Profile");
        mTopToolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Values stored at login are read once here. If absent, emp_name, emp_key and designation
        // default to null, while emp_code and phone default to an empty string.
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String name = sp.getString("emp_name", null);
        String empkey = sp.getString("emp_key", null);
        String empcode = sp.getString("emp_code", "");
        String desig_key = sp.getString("designation", null);
        String phone = sp.getString("phone", "");
        phones=findViewById(R.id.phone);
        phones.setText((phone));
        emp_code=findViewById(R.id.emp_code);
        emp_code.setText(empcode);
        emp_name = findViewById(R.id.name);
        emp_ids = findViewById(R.id.emp_key);
        desig= findViewById(R.id.desig_key);
        emp_name.setText(name);
        emp_ids.setText(empkey);
        desig.setText(desig_key);
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });
        images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });
    }
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Wraps the GET_CONTENT request in a chooser titled "Select Picture", so the user picks
        // which app supplies the image.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for this request code with RESULT_OK and a returned URI; cancelling the
        // chooser leaves the current image in place.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {

            filePath = data.getData();
            try {
                // Decodes the image at full size through the content resolver; an unreadable URI
                // raises IOException, which is only logged.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                int width=bitmap.getWidth();
                int height=bitmap.getHeight();

                // One int per pixel: a 1000 x 800 image needs 800000 entries.
                int[] pixels=new int[width*height];

                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                img.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onBackPressed(){
        // Back always opens listactivity and finishes this screen, so the profile does not remain
        // on the back stack.
        Intent i=new Intent(profile.this,listactivity.class);
        startActivity(i);
        finish();
    }
}
