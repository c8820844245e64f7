/*
 * Shows a read-only review of a site survey and sends it to the server, or keeps it locally when
 * that is not possible. onCreate merges three sources into the shared views: answers saved in the
 * "registerdetails" preferences, the Consumer row from DatabaseHelper, and document page images
 * passed in the launching Intent. The save button leads either to showDialog, which posts through
 * callUpdatedApi, or to submit, which stores the record in the outbox. The submit button leads to
 * insert, which posts the full survey to api.php. Each network path ends in compleated on success,
 * or in submit/draft on failure.
 */
package com.ixrobex.sourasiteverification;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrobex.sourasiteverification.Adapter.Adapter_todo;
import com.ixrobex.sourasiteverification.Model_class.Consumer;
import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.R.id;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;
import com.ixrobex.sourasiteverification.utils.CodingUtils;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is held in fields because the click listeners, Volley callbacks and the save helpers
 * all read the same views, the consumer record and the md model. The static bitmaps and
 * Adapter_todo's static list are also shared with other screens.
 */
public class Register_form extends AppCompatActivity {

    /**
     * save runs finalOperation; submit asks for confirmation and then calls insert.
     */
    Button save, submit;
    TextView contact_name, contact_number, remark;
    Toolbar mTopToolbar;
    /**
     * These TextViews show the stored answers. saveAsDraft, submit and compleated read their
     * on-screen text back, so whatever fillFormDataFromDraft writes into them is what gets
     * persisted.
     */
    TextView solar_type, area, capacity, age_of_building, rtype, financeal_model, access, electricline, latlong, fiveyears;
    TextView feas;
    /**
     * Set by customCompressImage to the base64 of the latest compressed capture; base1 receives
     * the same value.
     */
    String image = "";
    /**
     * Index constants shared by documentPage, documentImageView, documentFiles and page. Each
     * array has length 4, so valid indices are 0 to 3.
     */
    public static final int PAGE1 = 0;
    public static final int PAGE2 = 1;
    public static final int PAGE3 = 2;
    public static final int PAGE4 = 3;
    String base1;
    String base2;
    String base3;
    String base4;
    /**
     * Option labels for the choice questions. The preferences hold a position in each list, not
     * the label, so entry order must match whatever screen stored those positions.
     */
    List<String> solar = new ArrayList<String>();
    List<String> rooftype = new ArrayList<String>();
    List<String> finance = new ArrayList<String>();
    List<String> accesslist = new ArrayList<String>();
    List<String> electriclinelist = new ArrayList<String>();

    ImageView cam, cam2, cam3, cam4;

    String nextfiveyears;
    String consumerNumber;
    String contactname, contactnumber;

    RadioButton yes, no;
    TextInputEditText gstNumber;
    TextInputLayout gstNumberLayout;
    String solartype;
    String areas;
    String capaciti;
    String ageofbuilding;
    String rooftypes;
    String finances;
    String acces;
    String electriclin;
    String image_path;
    /**
     * File paths of up to four survey photos, read from preferences. They are decoded into the
     * static bitmaps and also stored as paths in the outbox and completed rows.
     */
    String imagepat, imagepat2, imagepat3, imagepat4;
    String Lat;
    String longitude;
    String remarks;
    ImageView glideImage1, glideImage2, glideImage3, glideImage4;
    ImageView camera, camera2, camera3, camera4,delete_image,delete_image2,delete_imag3,delete_imag4;
    /**
     * Static so the decoded survey photos stay reachable after onCreate. insert's getParams
     * base64-encodes the four plural and numbered ones; selectedImage is only set by
     * customCompressImage.
     */
    public static Bitmap selectedImages, selectedImage2, selectedImage3, selectedImage4,selectedImage;

    /**
     * Read from preferences in onCreate but not shown or sent anywhere in this screen.
     */
    String transformer_capacity, avg_load, current_solar_caacity;

    DatabaseHelper db;
    DatabaseHelper vcdb = new DatabaseHelper(this);
    modelclass md = new modelclass();
    Map<String, String> parameters;
    /**
     * Static list shared with other classes; nothing in this screen adds to it.
     */
    public static List<modelclass> data = new ArrayList<>();
    CardView documentContainer;
    /**
     * Holds the page 1 and page 2 content strings from the Intent, with pages 3 and 4 set to "".
     * saveAsDraft passes this array to insertDocument.
     */
    String[] documentPage = new String[4];
    ImageView[] documentImageView = new ImageView[4];
    ProgressDialog mProgressDialog;
    File[] documentFiles = new File[4];

    private static final String TAG = "MyTag";

    /**
     * Bitmaps for the document pages, filled only when newBuildingFeasibility is "no".
     */
    Bitmap[] page = new Bitmap[4];
    /**
     * One Volley queue created in onCreate and used by both insert and callUpdatedApi.
     */
    RequestQueue queue;

    String feasiblity;

    //otherremark
    TextView otherRemarks;
    /**
     * "SUBMIT" sends the save button to showDialog. Any other value, set near the end of onCreate,
     * makes it save straight to the outbox.
     */
    String finalOperation = "SUBMIT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View lookups must follow setContentView; findViewById returns null before a layout is
        // set.
        setContentView(R.layout.activity_register_outbox);

        save = findViewById(id.save);
        contact_name = findViewById(id.c_name);
        submit = findViewById(id.submit);
        contact_number = findViewById(id.contact_n);

        remark = findViewById(id.remarks);

        db = new DatabaseHelper(this);
        // Key for both the Consumer lookup and the document row written by saveAsDraft.
        consumerNumber = getIntent().getStringExtra("consumerNumber");

        documentContainer = findViewById(id.documentsContainer);

        //Document
        documentImageView[PAGE1] = findViewById(id.documentPage1);
        documentImageView[PAGE2] = findViewById(id.documentPage2);
        documentImageView[PAGE3] = findViewById(id.documentPage3);
        documentImageView[PAGE4] = findViewById(id.documentPage4);

        // consumer must be assigned before the page branch below, which writes page fields into
        // it.
        consumer = db.getConsumer(consumerNumber);
        documentContainer.setVisibility(View.GONE);
        // "no" means the launcher passed document page URIs. Only in that case are the pages
        // loaded, shown and encoded, and callUpdatedApi later picks the cancel_ticket URL for the
        // same value.
        if (getIntent().getStringExtra("newBuildingFeasibility").equals("no")) {
            documentPage[PAGE1] = getIntent().getStringExtra("page1");
            documentPage[PAGE2] = getIntent().getStringExtra("page2");

            // The page fields first hold the raw URI strings. If both bitmaps load, they are
            // replaced below with base64 JPEG text. After an IOException they keep whatever was
            // set before the failure.
            consumer.setPage1(documentPage[PAGE1]);
            consumer.setPage2(documentPage[PAGE2]);
            consumer.setPage3("");
            consumer.setPage4("");

            documentPage[PAGE3] = "";
            documentPage[PAGE4] = "";


            Log.d(TAG, "onCreate: " + Uri.parse(documentPage[PAGE1]).getPath());

            documentContainer.setVisibility(View.VISIBLE);

            try {
                //page 1
                page[PAGE1] = Registration_form.getResizedBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(documentPage[PAGE1])), 800);
                documentFiles[PAGE1] =CodingUtils.getFile(this,page[PAGE1],"page1.jpeg");
                documentImageView[PAGE1].setImageBitmap(page[PAGE1]);
                consumer.setPage1(base64(Registration_form.getResizedBitmap(page[PAGE1], 800)));
                //page2
                page[PAGE2] = Registration_form.getResizedBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(documentPage[PAGE2])), 800);
                documentFiles[PAGE2] = CodingUtils.getFile(this, page[PAGE2], "page2.jpeg");
                documentImageView[PAGE2].setImageBitmap(page[PAGE2]);
                consumer.setPage2(base64(Registration_form.getResizedBitmap(page[PAGE2], 800)));

                // Only reached when both pages loaded without an IOException.
                submit.setText("Submit");

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        otherRemarks = findViewById(id.otherRemarks);
        mProgressDialog = new ProgressDialog(this);
        image1Url = consumer.getImage1();
        queue = Volley.newRequestQueue(Register_form.this);
        glideImage1 = findViewById(id.glideImage1);
        glideImage2 = findViewById(id.glideImage2);
        glideImage3 = findViewById(id.glideImage3);
        glideImage4 = findViewById(id.glideImage4);


        // Choice answers are stored as index strings such as "0" or "2"; text answers are stored
        // as entered. Defaults of null leave the views empty.
        sp = getSharedPreferences("registerdetails", MODE_PRIVATE);
        solartype = sp.getString("solar_type", null);
        nextfiveyears = sp.getString("nextfiveyears", null);
        transformer_capacity = sp.getString("transformer_capacity", null);
        avg_load = sp.getString("avg_load", null);
        current_solar_caacity = sp.getString("current_solar", null);
        remarks = sp.getString("remarks", null);
        contactname = sp.getString("contact_name", "");
        contactnumber = sp.getString("contact_number", "");
        areas = sp.getString("area", null);
        capaciti = sp.getString("capacity", null);
        ageofbuilding = sp.getString("age_of_building", null);
        rooftypes = sp.getString("roof_type", null);
        finances = sp.getString("finance", null);
        acces = sp.getString("access", null);
        electriclin = sp.getString("electricline", null);
        imagepat = sp.getString("imagepath", null);
        imagepat2 = sp.getString("imagepath2", null);
        imagepat3 = sp.getString("imagepath3", null);
        imagepat4 = sp.getString("imagepath4", null);

        Lat = sp.getString("lat", null);
        // Defaults to "" rather than null so the equals checks further down can be called safely
        // when nothing was saved.
        feasiblity = sp.getString("feasiblity", "");
        longitude = sp.getString("long", null);


        mTopToolbar = findViewById(id.my_toolbar);
        solar_type = findViewById(id.solar_panel_type);
        area = findViewById(id.area);



        contact_name.setText(contactname);
        contact_number.setText(contactnumber);
        remark.setText(remarks);
        age_of_building = findViewById(id.age_of_building);
        capacity = findViewById(id.capacity);
        rtype = findViewById(id.type_of_roof);
        financeal_model = findViewById(id.finance);
        access = findViewById(id.Acess);
        electricline = findViewById(id.Near_by_electric_line);
        cam = findViewById(id.cam);
        camera = findViewById(id.cameraimage);
        latlong = findViewById(id.lats_long);
        feas = findViewById(id.feas);

        fiveyears = findViewById(id.fiveyears);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finalOperation is settled at the end of onCreate, before any click can arrive,
                // so this reads its final value.
                if(finalOperation.equals("SUBMIT")){
                    showDialog();
                }else{
                    submit();
                    Toast.makeText(Register_form.this, "Saved to outbox", Toast.LENGTH_LONG).show();
                }

            }
        });

        fiveyears.setText(nextfiveyears);


        // "yes" only changes the colour here. "no" also sets the text, although
        // fillFormDataFromDraft later replaces the text with the consumer's value.
        if (feasiblity.equals("yes")) {

            feas.setTextColor(Color.parseColor("#668369"));

        } else if (feasiblity.equals("no")) {

            feas.setText("no");
            feas.setTextColor(Color.parseColor("#FFF74808"));
        }



        cam2 = findViewById(id.cam2);
        camera2 = findViewById(id.cameraimage2);
        cam3 = findViewById(id.cam3);
        camera3 = findViewById(id.cameraimage3);
        cam4 = findViewById(id.cam4);
        camera4 = findViewById(id.cameraimage4);

        // Temporary text. fillFormDataFromDraft rewrites it from the consumer's latitude and
        // longitude.
        latlong.setText("Lat:" + Lat + "\n" + "Long:" + longitude);

        cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraIntent();
            }
        });

        setSupportActionBar(mTopToolbar);
        // Title and subtitle come from static fields of Adapter_todo set by the list screen.
        getSupportActionBar().setTitle(Adapter_todo.consname);
        getSupportActionBar().setSubtitle(Adapter_todo.consumer_num);
        mTopToolbar.setTitleTextColor(Color.BLACK);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Up navigation starts Registration_form and closes this screen instead of popping the
        // back stack.
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), Registration_form.class));
                finish();
            }
        });

        // Each stored path is decoded into a full-size bitmap. These static bitmaps are what
        // insert later uploads.
        selectedImages = BitmapFactory.decodeFile(imagepat);
        selectedImage2 = BitmapFactory.decodeFile(imagepat2);
        selectedImage3 = BitmapFactory.decodeFile(imagepat3);
        selectedImage4 = BitmapFactory.decodeFile(imagepat4);

        camera.setVisibility(View.VISIBLE);
        camera2.setVisibility(View.VISIBLE);
        camera3.setVisibility(View.VISIBLE);
        camera4.setVisibility(View.VISIBLE);


        new DatabaseHelper(this);

        // Fixed label lists. Their order defines the meaning of the stored indices, so adding or
        // reordering entries changes what existing saved answers display.
        solar.add("\u0d2a\u0d3e\u0d28\u0d7d \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d24\u0d3f\u0d30\u0d1e\u0d4d\u0d1e\u0d46\u0d1f\u0d41\u0d15\u0d4d\u0d15\u0d41\u0d15");
        solar.add("\u0d31\u0d42\u0d2b\u0d4d \u0d1f\u0d4b\u0d2a\u0d4d\u0d2a\u0d4d");
        solar.add("\u0d17\u0d4d\u0d30\u0d57\u0d23\u0d4d\u0d1f\u0d4d \u0d2e\u0d57\u0d23\u0d4d\u0d1f\u0d21\u0d4d");


        rooftype.add("\u0d2e\u0d47\u0d7d\u0d15\u0d4d\u0d15\u0d42\u0d30\u0d2f\u0d41\u0d1f\u0d46 \u0d30\u0d40\u0d24\u0d3f");
        rooftype.add("\u0d2a\u0d30\u0d28\u0d4d\u0d28 \u0d35\u0d3e\u0d7c\u0d2a\u0d4d\u0d2a\u0d4d");
        rooftype.add("\u0d1a\u0d30\u0d3f\u0d1e\u0d4d\u0d1e \u0d35\u0d3e\u0d7c\u0d2a\u0d4d\u0d2a\u0d4d");
        rooftype.add("\u0d1a\u0d30\u0d3f\u0d1e\u0d4d\u0d1e \u0d35\u0d3e\u0d7c\u0d2a\u0d4d\u0d2a\u0d3f\u0d7d \u0d1f\u0d48\u0d7d");
        rooftype.add("\u0d13\u0d1f\u0d4d");
        rooftype.add("\u0d37\u0d40\u0d31\u0d4d\u0d31\u0d4d");
        rooftype.add("\u0d2e\u0d31\u0d4d\u0d31\u0d41\u0d33\u0d4d\u0d33\u0d35");

        finance.add("\u0d38\u0d3e\u0d2e\u0d4d\u0d2a\u0d24\u0d4d\u0d24\u0d3f\u0d15 \u0d2e\u0d3e\u0d24\u0d43\u0d15");
        finance.add("Model 1");
        finance.add("Model 2");
        finance.add("Model 3");

        accesslist.add("\u0d0e\u0d24\u0d4d\u0d24\u0d3f \u0d1a\u0d47\u0d30\u0d3e\u0d28\u0d41\u0d33\u0d4d\u0d33 \u0d35\u0d34\u0d3f");
        accesslist.add("\u0d1f\u0d42 \u0d35\u0d40\u0d32\u0d7c");
        accesslist.add("\u0d24\u0d4d\u0d30\u0d40 \u0d35\u0d40\u0d32\u0d7c");
        accesslist.add("\u0d2b\u0d4b\u0d7c \u0d35\u0d40\u0d32\u0d31\u0d41\u0d02 \u0d05\u0d24\u0d3f\u0d28\u0d41 \u0d2e\u0d41\u0d15\u0d33\u0d3f\u0d32\u0d41\u0d02");

        electriclinelist.add("\u0d15\u0d23\u0d15\u0d4d\u0d37\u0d28\u0d4d \u0d38\u0d3e\u0d26\u0d4d\u0d27\u0d4d\u0d2f\u0d2e\u0d3e\u0d2f \u0d32\u0d48\u0d7b");
        electriclinelist.add("Single phase LT");
        electriclinelist.add("Three phase LT");
        electriclinelist.add("Single phase LT/HT");
        electriclinelist.add("Three phase LT/HT");

        // Each stored index string is parsed and used as a list position. For example, rooftypes
        // "4" selects the fifth roof label. The parse and the lookup both rely on the preference
        // holding a valid position.
        solar_type.setText(solar.get(Integer.parseInt(solartype)));
        area.setText(areas);
        capacity.setText(capaciti);
        age_of_building.setText(ageofbuilding);
        rtype.setText(rooftype.get(Integer.parseInt(rooftypes)));
        financeal_model.setText(finance.get(Integer.parseInt(finances)));
        access.setText(accesslist.get(Integer.parseInt(acces)));
        electricline.setText(electriclinelist.get(Integer.parseInt(electriclin)));
        camera.setImageBitmap(selectedImages);
        camera2.setImageBitmap(selectedImage2);
        camera3.setImageBitmap(selectedImage3);
        camera4.setImageBitmap(selectedImage4);
        // Every capture button is hidden, so the photos are view-only on this screen.
        cam2.setVisibility(View.GONE);
        cam3.setVisibility(View.GONE);
        cam4.setVisibility(View.GONE);
        cam.setVisibility(View.GONE);


        // Confirmation before posting the full survey. The toast appears as soon as Yes is tapped,
        // before insert has any server answer.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setup the alert builder
                AlertDialog.Builder builder = new AlertDialog.Builder(Register_form.this);
                builder.setMessage("Do you want to submit the data");

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(Register_form.this, "Completed Successfully", Toast.LENGTH_SHORT).show();
                        insert();
                    }
                });
                builder.show();

            }
        });




        // Other remarks come from the Intent rather than from preferences or the consumer row.
        otherRemarks.setText(getIntent().getStringExtra("otherRemarks"));

        // Picasso loads each consumer image reference asynchronously into the matching ImageView.
        Picasso.get().load(consumer.getImage1()).into(glideImage1);
        Picasso.get().load(consumer.getImage2()).into(glideImage2);
        Picasso.get().load(consumer.getImage3()).into(glideImage3);
        Picasso.get().load(consumer.getImage4()).into(glideImage4);


        // Runs after all preference-based text has been set, so the consumer row's values replace
        // them for contact, solar type, age, roof, access, five-year plan, location and
        // feasibility. Area, capacity, finance and electric line keep the preference-based labels.
        fillFormDataFromDraft(consumer);

        // Compares the finance view's current text with "Model 3". When they match, finalOperation
        // stays "SUBMIT" and the save button opens the GST dialog; otherwise the button goes
        // straight to the outbox.
        if (financeal_model.getText().equals("Model 3")) {
            save.setText("Submit");

        } else {
            save.setText("Save To Outbox");
            finalOperation = "Save To Outbox";
        }


    }

    /**
     * Loaded in onCreate. Written by saveAsDraft and read by callUpdatedApi's parameters, so it
     * carries the latest on-screen values when the update is posted.
     */
    Consumer consumer;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openCameraIntent() {
        // The camera app writes the photo to the URI passed as EXTRA_OUTPUT instead of returning a
        // thumbnail. The result comes back with request code REQUEST_TAKE_PHOTO.
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            // Returns before starting the camera if no file can be created, for example when
            // external storage is unavailable.
            photo = this.createTemporaryFile("img_", ".jpg");
        } catch (Exception e) {
            Log.v("Error", "Can't create file to take picture!");
            Toast.makeText(this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The authority string must match a FileProvider declared in the app manifest, or
        // getUriForFile throws IllegalArgumentException.
        mImageUris = FileProvider.getUriForFile(Register_form.this,
                "com.ixrobex.sourasiteverification.provider",
                photo);
        // Keeps a File for the same path so customCompressImage can compress the captured photo.
        actualImage=new File(String.valueOf(photo));

        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUris);
        startActivityForResult(pictureIntent, REQUEST_TAKE_PHOTO);

    }

    private File photo = null;
    Uri mImageUris = null;

    private File actualImage = null;
    ///creation of image file

    private File createTemporaryFile(String part, String ext) throws Exception {


        // Photos go in a hidden ".temp" folder on external storage. If mkdirs fails,
        // createTempFile throws, and openCameraIntent catches that.
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        // createTempFile inserts a unique part between prefix and suffix, so repeated captures
        // never overwrite each other.
        return File.createTempFile(part, ext, tempDir);
    }

    static final int REQUEST_TAKE_PHOTO = 1;

    String image1Url;

    /**
     * Compresses the captured photo twice. First it writes a JPEG of at most 800x800 at quality 50
     * into the "KSEB" folder. Then it builds a bitmap of at most 480 wide by 640 high for the
     * preview and the base64 fields. If the first step throws, the second never runs.
     */
    public void customCompressImage() {  //compressing image file

        File pictureDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KSEB/");
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        if (actualImage != null) {
            try {
                compressedImage = new Compressor(this).setQuality(50).setCompressFormat(Bitmap.CompressFormat.JPEG).setMaxWidth(800).setMaxHeight(800)
                        .setDestinationDirectoryPath(String.valueOf(pictureDir)).compressToFile(actualImage);


                try {
                    selectedImage = new Compressor(this).setQuality(50).setCompressFormat(Bitmap.CompressFormat.JPEG).
                            setMaxHeight(640).setMaxWidth(480).compressToBitmap(actualImage);

                    image = base64(selectedImage);
                    base1 = base64(selectedImage);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // selectedImage can still be null here if the bitmap compression threw. The
                // preview only swaps in when a bitmap exists.
                if (selectedImage != null) {

                    camera.setVisibility(View.VISIBLE);
                    cam.setVisibility(View.GONE);
                    camera.setImageBitmap(selectedImage);


                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100 and returns it as base64. Base64.DEFAULT
     * inserts line breaks, so the text is multi-line, and the caller must pass a non-null bitmap.
     */
    public String base64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private File compressedImage_Location, compressedImage;

    SharedPreferences sp;

    /**
     * Stores the survey in the outbox, writes the draft copy, removes the consumer from the
     * pending list and returns to listactivity. This is the path for every save-to-outbox choice
     * and every failed network attempt.
     */
    public void submit() {
        db = new DatabaseHelper(this);


        // md mixes on-screen labels (solar type, roof, finance, access, line) with raw preference
        // values (contact, photo paths, location, remarks).
        md.setContact_name(contactname);
        md.setContact_num(contactnumber);
        md.setConsumer_number(Adapter_todo.consumer_num);
        md.setSolar_panel_type(solar_type.getText().toString());
        md.setArea(area.getText().toString());
        md.setCapacity(capacity.getText().toString());
        md.setAge_of_building(age_of_building.getText().toString());
        md.setType_f_roof(String.valueOf(rtype.getText()));
        md.setFinancial_model(String.valueOf(financeal_model.getText()));
        md.setAccess(String.valueOf(access.getText()));
        md.setNearby_electric_line(String.valueOf(electricline.getText()));
        md.setImage_path(imagepat);
        md.setImage_path2(imagepat2);
        md.setImage_path3(imagepat3);
        md.setImage_path4(imagepat4);
        md.setBuilding_feasibliy(feasiblity);
        md.setLat(Lat);
        md.setNextfiveyears(nextfiveyears);
        md.setRemarks(remarks);
        md.setLongitude(longitude);
        // These read Adapter_todo.list at Adapter_todo.pos and must run before listdelete below
        // removes that entry, or they would read the next consumer or go out of range.
        md.setConsumer_name(Adapter_todo.list.get(Adapter_todo.pos).getConsumer_name());
        md.setConsumer_address(Adapter_todo.list.get(Adapter_todo.pos).getConsumer_address());
        md.setPhone_num(Adapter_todo.list.get(Adapter_todo.pos).getPhone_num());


        db.setOutbox(md);

        saveAsDraft();
        listdelete(Adapter_todo.pos);

        // Refreshes the pending-list adapter after the shared list has shrunk.
        Tdo.ap.notifyDataSetChanged();


        Intent intent = new Intent(this, listactivity.class);
        // Dismisses the progress dialog that showDialog or callUpdatedApi's error path may have
        // left open.
        mProgressDialog.dismiss();
        startActivity(intent);
        finish();


    }

    /**
     * Posts the full survey to base_url + "api.php" with api=submission. The server's "status"
     * decides the outcome: "success" calls compleated; any other value is shown as a toast and
     * leads to draft.
     */
    public void insert() {


        ProgressDialog progressDialog = new ProgressDialog(this);


        progressDialog.setMessage("Submitting data");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.base_url) + "api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                JSONObject json = null;
                try {
                    // A reply that is not JSON offers the draft dialog instead of failing
                    // silently.
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Register_form.this, "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                    draft();
                    return;
                }
                try {
                    String status = json.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (json.getString("status").equals("success")) {

                        Toast.makeText(Register_form.this, "Submitted successfully", Toast.LENGTH_SHORT).show();

                        compleated();
                    } else {
                        // The server's non-success status text is shown to the user as is.
                        Toast.makeText(Register_form.this, json.getString("status"), Toast.LENGTH_SHORT).show();
                        draft();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Register_form.this, "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                    draft();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                String errorMsg = error.toString();

                // Each Volley failure type gets its own message, but every branch ends in draft()
                // so the user can keep the data locally.
                if (error instanceof ParseError) {

                    Toast.makeText(Register_form.this, "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();

                    draft();


                } else if (error instanceof ClientError) {
                    Toast.makeText(Register_form.this, "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                    draft();
                } else if (error instanceof ServerError) {
                    Toast.makeText(Register_form.this, "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                    draft();
                } else if (error instanceof NoConnectionError) {


                    Toast.makeText(Register_form.this, "No internet found.. Please check your internet connection", Toast.LENGTH_SHORT).show();
                    draft();
                } else {

                    Toast.makeText(Register_form.this, "Something went wrong.. Please try again Later \n" + errorMsg, Toast.LENGTH_SHORT).show();
                    draft();

                }

            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();

                sp = getSharedPreferences("login", MODE_PRIVATE);

                String emp_key = sp.getString("emp_key","");
                String emp_num = sp.getString("emp_code", "");
                // Encodes the four full-size photos decoded in onCreate. Each call needs its
                // bitmap to be non-null.
                String image1 = base64(selectedImages);
                String image2 = base64(selectedImage2);
                String image3 = base64(selectedImage3);
                String image4 = base64(selectedImage4);


                parameters.put("api", "submission");
                parameters.put("contactname",contactname);
                parameters.put("contactnumber",contactnumber);
                parameters.put("emp_key",emp_key);
                parameters.put("feasiblity_building",feasiblity);

                parameters.put("emp_code", emp_num);
                // Choice answers are sent as their stored index strings, such as "2", not as the
                // labels shown on screen.
                parameters.put("solar_panel_type", solartype);
                parameters.put("consumer_number", Adapter_todo.consumer_num);
                parameters.put("area", areas);
                parameters.put("capacity", capaciti);
                parameters.put("building_age", ageofbuilding);
                parameters.put("type_roof", rooftypes);
                parameters.put("financial_model", finances);
                parameters.put("access", acces);
                parameters.put("near_electricline", electriclin);
                parameters.put("latitude", Lat);
                parameters.put("longitude", longitude);
                parameters.put("image1", image1);
                parameters.put("image2", image2);
                parameters.put("image3", image3);
                parameters.put("image4", image4);


                parameters.toString();
                return parameters;


            }


        };
        RequestQueue requestQueue = queue;
        // Gives each attempt a 30-second timeout, to leave time for the four base64 images, with
        // Volley's default retry count and backoff.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(sr);
    }

    /**
     * Deletes the consumer at the given position from both the database and the shared static
     * list; the position must be within the list.
     */
    public void listdelete(int position) {

        DatabaseHelper db = new DatabaseHelper(this);
        db.deletelists(Adapter_todo.list.get(position));

        Adapter_todo.list.remove(position);

    }

    /**
     * Asks whether to keep the data after a failed insert. Yes calls submit(), which puts the
     * survey in the outbox and leaves the screen; No leaves everything as it is.
     */
    public void draft() {

        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save the data");

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(Register_form.this, "Completed Successfully", Toast.LENGTH_SHORT).show();
                submit();
            }
        });
        builder.show();
    }

    /**
     * Replaces the shown values with those in the consumer row. Fields the row lacks would display
     * as empty or "null" text.
     */
    void fillFormDataFromDraft(Consumer consumer) {
        contact_name.setText(consumer.getContactname());
        contact_number.setText(consumer.getContactnumber());
        solar_type.setText(consumer.getSolar_panel_type());
        age_of_building.setText(consumer.getBuilding_age());
        rtype.setText(consumer.getType_roof());
        access.setText(consumer.getAccess());
        fiveyears.setText(consumer.getNextfiveyearsplan());
        latlong.setText("Lat  : " + consumer.getLatitude() + "\n Long : " + consumer.getLongitude());
        feas.setText(consumer.getBuilding_feasiblity());
    }

    /**
     * saveAsDraft copies the form's current on-screen text into the consumer record and stores it
     * with flag 1, together with the document pages. The Model 3 branch reads yes and gstNumber,
     * which are only assigned once showDialog has inflated its view; before that it is skipped.
     */
    void saveAsDraft() {
        // Writes the draft with the on-screen values. The document row stores the page strings,
        // the upload mode and the feasibility answer from the Intent, with "No" as the fourth
        // argument.
        db = new DatabaseHelper(this);

        consumer.setConsumer_no(consumerNumber);
        consumer.setCons_no(consumerNumber);
        consumer.setContactname(contact_name.getText().toString());
        consumer.setContactnumber(contact_number.getText().toString());
        consumer.setSolar_panel_type(solar_type.getText().toString());
        consumer.setArea(area.getText().toString());
        consumer.setCapacity(capacity.getText().toString());
        consumer.setBuilding_age(age_of_building.getText().toString());
        consumer.setType_roof(rtype.getText().toString());
        consumer.setFinancial_model(financeal_model.getText().toString());
        consumer.setAccess(access.getText().toString());
        consumer.setNear_electricline(electricline.getText().toString());
        consumer.setNextfiveyearsplan(fiveyears.getText().toString());
        consumer.setLatitude(Lat);
        consumer.setLongitude(longitude);
        consumer.setBuilding_feasiblity(feas.getText().toString());
        consumer.setRemarks(remark.getText().toString());
        consumer.setOther_remarks(otherRemarks.getText().toString());
        consumer.setFlag(1);

        // yes stays null until showDialog has inflated its view, which is why it is checked before
        // reading the radio state and GST text.
        if (consumer.getFinancial_model().equals("Model 3") && yes != null) {
            consumer.setConsumerNumberValidity(yes.isChecked()?"yes":"no");
            consumer.setGstNumber(gstNumber.getText().toString());
        }
        db.insertToDraft(consumer);
        db.insertDocument(consumerNumber, getIntent().getStringExtra("documentUploadMode"),
                documentPage,
                "No",
                getIntent().getStringExtra("newBuildingFeasibility"));
    }

    //show dialog box for submit
    void showDialog(){
        // Inflating the dialog also assigns the yes, no, gstNumber and gstNumberLayout fields.
        // saveAsDraft and callUpdatedApi read these fields later, so this method must run before
        // either of them uses the GST data.
        View view = getLayoutInflater().inflate(R.layout.submit_or_save_to_draft_dialog,null);

        Button submit, saveAsDraft;

        submit = view.findViewById(id.submitNow);
        saveAsDraft = view.findViewById(id.saveToDraft);
        yes = view.findViewById(id.yesButton);
        no = view.findViewById(id.noButton);
        gstNumber = view.findViewById(id.gstNumberEditText);
        gstNumberLayout = view.findViewById(id.gstLayout);

        AlertDialog alertDialog = new AlertDialog
                .Builder(this)
                .setView(view)
                .create();

            submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks apply only while yes is checked. For example, "ABC-123" fails the
                // pattern because of the hyphen, and "ABC123" passes the pattern but fails the
                // 15-character check. With yes unchecked, any text passes.
                if (!Pattern.matches("^[a-zA-Z0-9]+$", gstNumber.getText().toString()) && yes.isChecked()) {
                    Toast.makeText(Register_form.this, "GST number only alphabets and digits are allowed", Toast.LENGTH_SHORT).show();

                } else if (gstNumber.getText().toString().length() != 15 && yes.isChecked()) {
                    Toast.makeText(Register_form.this, "GST Number should contain 15 character", Toast.LENGTH_SHORT).show();
                } else {
                    mProgressDialog.setMessage("Submitting Data Please Wait...");
                    mProgressDialog.show();
                    // The draft is written before the update request so the latest values exist
                    // locally whatever the network result. consumer also carries these values into
                    // callUpdatedApi's parameters.
                    saveAsDraft();
                    callUpdatedApi();
                }

            }
        });


            saveAsDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Pattern.matches("^[a-zA-Z0-9]+$", gstNumber.getText().toString()) && yes.isChecked()) {
                    Toast.makeText(Register_form.this, "GST number only alphabets and digits are allowed", Toast.LENGTH_SHORT).show();

                } else if (gstNumber.getText().toString().length() != 15 && yes.isChecked()) {
                    Toast.makeText(Register_form.this, "GST Number should contain 15 character", Toast.LENGTH_SHORT).show();
                } else {
                    // Same GST checks as the submit button, then the outbox path without any
                    // network call.
                    submit();
                    Toast.makeText(Register_form.this, "Saved to outbox", Toast.LENGTH_LONG).show();

                }

            }
        });

            // Keeps yes and no mutually exclusive and shows the GST field only for yes. setChecked
            // calls the other listener only when the state actually changes, so the paired calls
            // stop after one hop. Every toggle clears the GST text.
            yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    no.setChecked(false);
                    gstNumberLayout.setVisibility(View.VISIBLE);
                    gstNumber.setText("");


                } else {

                    no.setChecked(true);
                    gstNumberLayout.setVisibility(View.GONE);
                    gstNumber.setText("");

                }
            }
        });

            no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    yes.setChecked(false);
                    gstNumberLayout.setVisibility(View.GONE);
                    gstNumber.setText("");


                } else {
                    yes.setChecked(true);
                    gstNumberLayout.setVisibility(View.VISIBLE);
                    gstNumber.setText("");

                }
            }
        });
        // Keeps the dialog open when the user taps outside it, so one of its two buttons must be
        // chosen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    /**
     * Posts the status update for this survey. When newBuildingFeasibility is "no", it calls
     * cancel_ticket with feasibility=1 and sends the two encoded pages. Otherwise it uses
     * updateApiUrl with flag=1 and the upload mode, and sends the survey fields with empty pages.
     */
    void callUpdatedApi() {
        sp = getSharedPreferences("login", MODE_PRIVATE);
        Log.d(TAG, consumer.getSurveyid());
        String url;
        String newBuidingFeasibility = getIntent().getStringExtra("newBuildingFeasibility");
        if (newBuidingFeasibility.equals("no")) {
            url = getString(R.string.base_url) + "api.php?api=cancel_ticket&id=" + consumer.getSurveyid() + "&feasibility=1";
        } else {
            url = getString(R.string.updateApiUrl) + "&id=" + consumer.getSurveyid() + "&flag=1" + "&mode=" + getMode();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProgressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On "success", a 1.5-second timer runs saveAsDraft again and then compleated,
                    // so the success toast can be seen before the screen closes. Any other status,
                    // or a reply that is not JSON, only shows a toast and keeps the screen open.
                    if (jsonObject.getString("status").equals("success")) {
                        Toast.makeText(getApplicationContext(), "Submitted Successfully", Toast.LENGTH_LONG).show();
                        new CountDownTimer(1500, 500) {
                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {
                                saveAsDraft();
                                compleated();
                            }
                        }.start();

                    } else {
                        Toast.makeText(Register_form.this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Register_form.this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure reuses the progress dialog for a 1.5-second notice, then falls
                // back to submit(), which stores the survey in the outbox.
                mProgressDialog.dismiss();
                Log.i("VollerError", error.toString());
                mProgressDialog.setMessage(" Server Error : Saving To Draft Please Wait...");
                mProgressDialog.show();
                new CountDownTimer(1500, 500) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        mProgressDialog.dismiss();
                        submit();

                    }
                }.start();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when building the body. It reads consumer after saveAsDraft
                // has updated it, and reads yes and gstNumber, which showDialog assigned.
                HashMap<String, String> hashMap = new HashMap<>();

                if (newBuidingFeasibility.equals("no")) {

                    hashMap.put("page_1", consumer.getPage1());
                    hashMap.put("page_2", consumer.getPage2());
                    hashMap.put("emp_code",sp.getString("emp_code","")
                    );
                    hashMap.put("emp_key",sp.getString("emp_key","")
                    );


                } else {
                    hashMap.put("page_1", "");
                    hashMap.put("page_2", "");
                    hashMap.put("page_3", "");
                    hashMap.put("page_4", "");
                    hashMap.put("area",consumer.getArea());
                    hashMap.put("capacity", consumer.getCapacity());
                    hashMap.put("financial_model", consumer.getFinancial_model());
                    hashMap.put("near_electricline", consumer.getNear_electricline());
                    hashMap.put("latitude", consumer.getLatitude());
                    hashMap.put("longitude", consumer.getLongitude());
                    hashMap.put("remarks", consumer.getRemarks());
                    hashMap.put("other_remarks", consumer.getOther_remarks());
                    hashMap.put("contactname", consumer.getContactname());
                    hashMap.put("contactnumber", consumer.getContactnumber());
                    hashMap.put("emp_code",sp.getString("emp_code","")
                    );
                    hashMap.put("emp_key",sp.getString("emp_key","")
                    );

                }
                // "1" when yes is checked, otherwise "0". The GST text is sent in both cases and
                // is "" when no was chosen, since each toggle clears it.
                hashMap.put("gst_flag", yes.isChecked() ? "1" : "0");
                hashMap.put("gst_no", gstNumber.getText().toString());
                return hashMap;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Maps the documentUploadMode extra to the mode number in the update URL: "app" gives 1, and
     * any other value, such as "web", gives 2.
     */
    public int getMode() {
        if (getIntent().getStringExtra("documentUploadMode").equals("app")) {
            return 1;
        }
        return 2;
    }

    /**
     * Returns the bitmap encoded as PNG bytes. PNG is lossless, so the quality value 80 has no
     * effect.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * This writes the completed row for the consumer at Adapter_todo.pos, as submit() does, and
     * deletes that consumer from the pending list, then returns to the list screen.
     */
    public void compleated() {
        db = new DatabaseHelper(this);

        // Similar to submit's model, but it takes the consumer number from the Intent and does not
        // set feasibility or the five-year plan.
        md.setContact_name(contactname);
        md.setContact_num(contactnumber);
        md.setConsumer_number(consumerNumber);
        md.setSolar_panel_type(solar_type.getText().toString());
        md.setArea(area.getText().toString());
        md.setCapacity(capacity.getText().toString());
        md.setAge_of_building(age_of_building.getText().toString());
        md.setType_f_roof(String.valueOf(rtype.getText()));
        md.setFinancial_model(String.valueOf(financeal_model.getText()));
        md.setAccess(String.valueOf(access.getText()));
        md.setNearby_electric_line(String.valueOf(electricline.getText()));
        md.setImage_path(imagepat);
        md.setImage_path2(imagepat2);
        md.setImage_path3(imagepat3);
        md.setImage_path4(imagepat4);
        md.setRemarks(remarks);
        md.setLat(Lat);
        md.setLongitude(longitude);
        md.setConsumer_name(Adapter_todo.list.get(Adapter_todo.pos).getConsumer_name());
        md.setConsumer_address(Adapter_todo.list.get(Adapter_todo.pos).getConsumer_address());
        md.setPhone_num(Adapter_todo.list.get(Adapter_todo.pos).getPhone_num());
        // Records the survey as completed, then removes the consumer from the pending list by
        // number rather than by list position.
        db.setCompleted(md);

        db.deleteConsumerFromList(consumerNumber);





        Intent intent = new Intent(this, listactivity.class);
        startActivity(intent);

        finish();


    }


    /**
     * Reverses base64(): decodes the text to bytes, then to a bitmap. decodeByteArray returns null
     * when the bytes are not a readable image.
     */
    public Bitmap getBitmapFromBase64(String encodedString) {
        byte[] bytes = Base64.decode(encodedString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void showConsumerNumberValidationDialog() {
    }


}
