/*
 * Shows one outbox survey record read-only, lets the surveyor attach up to four document page
 * images, and sends the survey to the server. onCreate reads the record at Adapter_outbox.posi
 * from the outbox table and the draft Consumer named by the consumerNumber extra. It then shapes
 * the screen by the consumer's flag, its financial model and the stored building feasibility. Page
 * images come from the gallery or the camera through onActivityResult into four parallel slot
 * arrays (bitmap, Base64 text, URI), which the submit button checks and insert() posts with
 * Volley. A success response moves the record to the completed table and removes it from the
 * outbox, while submits() writes it back to the outbox.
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
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.ixrobex.sourasiteverification.Adapter.Adapter_outbox;
import com.ixrobex.sourasiteverification.Fragment.outbox;
import com.ixrobex.sourasiteverification.Model_class.Consumer;
import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;
import com.ixrobex.sourasiteverification.utils.CodingUtils;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the four page previews itself through onClick; gallery, camera and delete
 * buttons reach getDocument and deleteDocumentPage, which dispatch on the view id.
 */
public class Register_outbox extends AppCompatActivity implements View.OnClickListener {

    public static List<modelclass> data = new ArrayList<>();
    CardView documentContainer;
    Spinner networkfeasiblity;
    TextView capacity, age_of_building, area, access, rtype, remark, electricline, solar_type, contact_number, contact_name, latlong, financeal_model, fiveyears, feas;
    Button submit, save, btnNotInterested;
    EditText avg_load, current_solar_caacity, transformer_capacity;
    private static final int PICK_IMAGE_REQUEST = 234, PICK_IMAGE_REQUEST2 = 235, PICK_IMAGE_REQUEST3 = 236, PICK_IMAGE_REQUEST4 = 237;
    public static Bitmap selectedImages;
    public static final String DEFAULT_ERROR = "Something went wrong please try again";
    DatabaseHelper db;
    private File compressedImage_Location;
    /**
     * File paths of the record's four stored photos, read from the outbox row in onCreate;
     * submits() and compleated() copy them into the record unchanged.
     */
    String imagepat, imagepat2, imagepat3, imagepat4, Lat, longitude;
    String image_path;
    ImageView cam, cam2, cam3, cam4;
    ImageView camera, camera2, camera3, camera4;
    ImageView pick, pick2, pick3, pick4;
    ImageView delete_image, delete_image2, delete_imag3, delete_imag4;
    public static Bitmap selectedImage;
    public static Bitmap selectedImage2;
    public static Bitmap selectedImage3;
    public static Bitmap selectedImage4;
    List<String> solar = new ArrayList<String>();
    List<String> rooftype = new ArrayList<String>();
    List<String> finance = new ArrayList<String>();
    List<String> accesslist = new ArrayList<String>();
    List<String> electriclinelist = new ArrayList<String>();
    /**
     * Answers read from the outbox row in onCreate; the contact fields and remarks are saved back
     * from these strings rather than from the views.
     */
    String solartype, rooftypes, finances, acces, electriclin, remarks, contactname, contactnumber, areas, capaciti, ageofbuilding, nextfiveyears, current_solar_capacitys, transformer_capacitys, avg_loads;
    Toolbar mTopToolbar;
    SharedPreferences sp;
    String image = "";
    String base1, base2, base3, base4;
    String feasiblity;
    /**
     * URI text of each document page slot, index 0 to 3 matching the printed labels Page 1, 3, 4
     * and 9. It is stored with updateDocument and opened full-size by onClick; a null entry means
     * the slot is empty.
     */
    String[] documetnUriString = new String[4];
    String[] documentBase64 = new String[4];
    List<String> networkfeasible = new ArrayList<String>();
    /**
     * Snapshot of the outbox table, filled once in onCreate and indexed with Adapter_outbox.posi,
     * so its order must match the adapter's list for the same index to mean the same record.
     */
    List<modelclass> strList1 = new ArrayList<modelclass>();
    private static final String TAG = "MyTag";

    DatabaseHelper vcdb = new DatabaseHelper(this);
    /**
     * One record object shared by submits() and compleated(); each call overwrites its fields
     * before writing it to the database.
     */
    modelclass md = new modelclass();

    private Uri filePath;
    private static final String ERROR = "Could not load image, something went wrong please try agin";
    String consumerNumber;

    Consumer consumer;
    ImageView glideImage1, glideImage2, glideImage3, glideImage4;
    TextView otherRemars;

    TextView tvNotInterested;
    NestedScrollView scrollView;

    static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * file: URI of the photo the camera app is writing; set by createImageFile and parsed by
     * setDocumentPageFromCamera when the result arrives.
     */
    String currentPhotoPath;

    Spinner documentUploadSpinner;
    TextView documentUploadTextView;


    /**
     * Per-slot state for the four document pages; index i in each of these arrays refers to the
     * same page.
     */
    Bitmap[] documentPageBitmap = new Bitmap[4];

    ImageView[] documentImageView = new ImageView[4];
    LinearLayout[] pickContainer = new LinearLayout[4];

    Button[] deleteDocumentPage = new Button[4];

    /**
     * Base64 JPEG text of each page, sent by insert() as page_1 to page_4. The submit check
     * refuses to save in app mode while any of the four is null.
     */
    String[] documentPageBase64String = new String[4];

    String[] documentUri = new String[4];

    /**
     * Static flag raised by onBackPressed just before the list screen starts.
     */
    public static boolean outboxback = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set up, so a camera result delivered to a recreated activity
        // can still parse the photo path.
        if (savedInstanceState != null) currentPhotoPath = savedInstanceState.getString("currentPhotoPath");

        setContentView(R.layout.activity_register_form);
        save = findViewById(R.id.save);
        db = new DatabaseHelper(this);
        // Every outbox row is loaded here. The record shown is the one at Adapter_outbox.posi, so
        // that index must lie inside this list or each get call below throws
        // IndexOutOfBoundsException.
        strList1.addAll(db.getoutbox());


        contact_name = findViewById(R.id.c_name);
        transformer_capacity = findViewById(R.id.transformer_capacity);
        avg_load = findViewById(R.id.avg_load);
        current_solar_caacity = findViewById(R.id.current_solar_capacity);

        contact_number = findViewById(R.id.contact_n);
        remark = findViewById(R.id.remarks);

        documentUploadTextView = findViewById(R.id.document_upload_text_view);

        documentContainer = findViewById(R.id.documentsContainer);

        TextView documentText = findViewById(R.id.document_text);

        TextView page1Text = findViewById(R.id.page1_text);
        TextView page2Text = findViewById(R.id.page2_text);
        TextView page3Text = findViewById(R.id.page3_text);
        TextView page4Text = findViewById(R.id.page4_text);


        documentImageView[0] = findViewById(R.id.documentPage1);
        documentImageView[1] = findViewById(R.id.documentPage2);
        documentImageView[2] = findViewById(R.id.documentPage3);
        documentImageView[3] = findViewById(R.id.documentPage4);

        deleteDocumentPage[0] = findViewById(R.id.deletePage1);
        deleteDocumentPage[1] = findViewById(R.id.deletePage2);
        deleteDocumentPage[2] = findViewById(R.id.deletePage3);
        deleteDocumentPage[3] = findViewById(R.id.deletePage4);

        pickContainer[0] = findViewById(R.id.pickContainerPage1);
        pickContainer[1] = findViewById(R.id.pickContainerPage2);
        pickContainer[2] = findViewById(R.id.pickContainerPage3);
        pickContainer[3] = findViewById(R.id.pickContainerPage4);

        documentUploadSpinner = findViewById(R.id.documentUploadSpinner);

        // Tapping a page preview opens the stored image full-size through this activity's onClick.
        documentImageView[0].setOnClickListener(this);
        documentImageView[1].setOnClickListener(this);
        documentImageView[2].setOnClickListener(this);
        documentImageView[3].setOnClickListener(this);

        submit = findViewById(R.id.submit);

        fiveyears = findViewById(R.id.fiveyears);
        networkfeasiblity = findViewById(R.id.network_feasible);

        // Replaced with the login preferences when insert() runs.
        sp = getSharedPreferences("registerdetails", 0);

        solartype = strList1.get(Adapter_outbox.posi).getSolar_panel_type();
        remarks = strList1.get(Adapter_outbox.posi).getRemarks();
        contactname = strList1.get(Adapter_outbox.posi).getContact_name();
        contactnumber = strList1.get(Adapter_outbox.posi).getContact_num();
        areas = strList1.get(Adapter_outbox.posi).getArea();
        capaciti = strList1.get(Adapter_outbox.posi).getCapacity();
        ageofbuilding = strList1.get(Adapter_outbox.posi).getAge_of_building();
        rooftypes = strList1.get(Adapter_outbox.posi).getType_f_roof();
        finances = strList1.get(Adapter_outbox.posi).getFinancial_model();
        acces = strList1.get(Adapter_outbox.posi).getAccess();
        electriclin = strList1.get(Adapter_outbox.posi).getNearby_electric_line();

        imagepat = strList1.get(Adapter_outbox.posi).getImage_path();
        imagepat2 = strList1.get(Adapter_outbox.posi).getImage_path2();
        imagepat3 = strList1.get(Adapter_outbox.posi).getImage_path3();
        imagepat4 = strList1.get(Adapter_outbox.posi).getImage_path4();

        // The consumer number picks the draft Consumer row and keys every document, mode and
        // feasibility lookup below; the toolbar title instead comes from Adapter_outbox's static
        // fields.
        consumerNumber = getIntent().getStringExtra("consumerNumber");

        consumer = db.getConsumerFromDraft(consumerNumber);

        Log.d(TAG, "onCreate: " + db.getDocumentUploadMode(consumerNumber));

        transformer_capacitys = strList1.get(Adapter_outbox.posi).getTransformer_capacity();
        avg_loads = strList1.get(Adapter_outbox.posi).getAvg_load();
        current_solar_capacitys = strList1.get(Adapter_outbox.posi).getCurrent_solar_capacity();

        transformer_capacity.setText(transformer_capacitys);
        avg_load.setText(avg_loads);
        current_solar_caacity.setText(current_solar_capacitys);


        Lat = strList1.get(Adapter_outbox.posi).getLat();
        longitude = strList1.get(Adapter_outbox.posi).getLongitude();
        nextfiveyears = strList1.get(Adapter_outbox.posi).getNextfiveyears();
        // A missing five-year value is shown as empty text rather than null.
        if (nextfiveyears == null) {
            nextfiveyears = "";
        }

        fiveyears.setText(nextfiveyears);
        mTopToolbar = findViewById(R.id.my_toolbar);
        solar_type = findViewById(R.id.solar_panel_type);
        area = findViewById(R.id.area);
        contact_name.setText(contactname);
        contact_number.setText(contactnumber);
        remark.setText(remarks);

        age_of_building = findViewById(R.id.age_of_building);

        capacity = findViewById(R.id.capacity);

        rtype = findViewById(R.id.type_of_roof);
        financeal_model = findViewById(R.id.finance);
        access = findViewById(R.id.Acess);
        electricline = findViewById(R.id.Near_by_electric_line);
        cam = findViewById(R.id.cam);
        camera = findViewById(R.id.cameraimage);
        submit = findViewById(R.id.submit);
        latlong = findViewById(R.id.lats_long);
        feas = findViewById(R.id.feas);

        // The first entry is a placeholder prompt placed before the three real answers.
        networkfeasible.add("Select a feasiblity");
        networkfeasible.add("yes");
        networkfeasible.add("no");
        networkfeasible.add("Consider Later");
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, networkfeasible);
        dataAdapter1.setDropDownViewResource(android.R.layout
                .simple_spinner_dropdown_item);
        networkfeasiblity.setAdapter(dataAdapter1);
        // Save writes the record back to the outbox through submits() without contacting the
        // server.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                submits();
            }
        });


        cam2 = findViewById(R.id.cam2);
        camera2 = findViewById(R.id.cameraimage2);
        cam3 = findViewById(R.id.cam3);
        camera3 = findViewById(R.id.cameraimage3);
        cam4 = findViewById(R.id.cam4);
        camera4 = findViewById(R.id.cameraimage4);


        // Latitude and longitude are shown on two lines, each with its prefix.
        latlong.setText("Lat:" + Lat + "\n" + "Long:" + longitude);

        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setTitle(Adapter_outbox.consname);
        getSupportActionBar().setSubtitle(Adapter_outbox.consumer_num);
        mTopToolbar.setTitleTextColor(Color.BLACK);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar's up arrow returns to the list screen without the tab switch that
        // onBackPressed performs.
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                startActivity(new Intent(getApplicationContext(), listactivity.class));
                finish();
            }
        });
        // BitmapFactory.decodeFile returns null when a path can't be decoded, so any of these
        // static bitmaps may be null.
        selectedImages = BitmapFactory.decodeFile(imagepat);
        selectedImage2 = BitmapFactory.decodeFile(imagepat2);
        selectedImage3 = BitmapFactory.decodeFile(imagepat3);
        selectedImage4 = BitmapFactory.decodeFile(imagepat4);

        // Final local helper that the submit listener captures; it shadows the db field for the
        // rest of onCreate.
        final DatabaseHelper db = new DatabaseHelper(this);
        // Fixed Malayalam label lists for the survey's choice fields.
        solar.add("പാനൽ ടൈപ്പ് തിരഞ്ഞെടുക്കുക");
        solar.add("റൂഫ് ടോപ്പ്");
        solar.add("ഗ്രൗണ്ട് മൗണ്ടഡ്");
        rooftype.add("മേൽക്കൂരയുടെ രീതി");
        rooftype.add("പരന്ന വാർപ്പ്");
        rooftype.add("ചരിഞ്ഞ വാർപ്പ്");
        rooftype.add("ചരിഞ്ഞ വാർപ്പിൽ ടൈൽ");
        rooftype.add("ഓട്");
        rooftype.add("ഷീറ്റ്");
        rooftype.add("മറ്റുള്ളവ");
        finance.add("സാമ്പത്തിക മാതൃക");
        finance.add("Model 1");
        finance.add("Model 2");
        finance.add("Model 3");

        accesslist.add("എത്തി ചേരാനുള്ള വഴി");
        accesslist.add("ടൂ വീലർ");
        accesslist.add("ത്രീ വീലർ");
        accesslist.add("ഫോർ വീലറും അതിനു മുകളിലും");
        electriclinelist.add("കണക്ഷന് സാദ്ധ്യമായ ലൈൻ");
        electriclinelist.add("സിംഗിൾ ഫേസ് എൽ.ടി");
        electriclinelist.add(" ത്രീ ഫേസ് എൽ.ടി");
        electriclinelist.add("സിംഗിൾ ഫേസ് എൽ.ടി/ എച്ച് ടി");
        electriclinelist.add("ത്രീ ഫേസ് എൽ.ടി/ എച്ച് ടി");
        // Stored answers are shown as plain text, so this screen displays them but does not edit
        // them.
        solar_type.setText(solartype);

        area.setText(areas);
        capacity.setText(capaciti);
        age_of_building.setText(ageofbuilding);
        rtype.setText(rooftypes);
        financeal_model.setText(finances);
        access.setText(acces);
        electricline.setText(electriclin);




        // Three paths. A building marked infeasible ("no") submits at once with its roof images. A
        // flag 1 consumer in app mode must have all four pages before saving. Every other case
        // saves web mode. In both saving paths the first tap, while the button reads "Save Before
        // Submit", only stores the choice and changes the button text, so it is a second tap that
        // calls insert().
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (db.getBuildingFeasibility(consumerNumber).equals("no")) {
                    insert();
                } else if (documentUploadSpinner.getSelectedItemPosition() == 1 && consumer.getFlag() == 1) {
                    // Slots map to the printed page numbers 1, 3, 4 and 9, matching the labels set
                    // below; only the first empty slot is reported, and nothing is saved.
                    if (documentPageBase64String[0] == null) {
                        Toast.makeText(Register_outbox.this, "Please take \"Page1\"", Toast.LENGTH_SHORT).show();
                    } else if (documentPageBase64String[1] == null) {
                        Toast.makeText(Register_outbox.this, "Please take \"Page3\"", Toast.LENGTH_SHORT).show();
                    } else if (documentPageBase64String[2] == null) {
                        Toast.makeText(Register_outbox.this, "Please take \"Page4\"", Toast.LENGTH_SHORT).show();
                    } else if (documentPageBase64String[3] == null) {
                        Toast.makeText(Register_outbox.this, "Please take \"Page9\"", Toast.LENGTH_SHORT).show();
                    } else {
                        if (submit.getText().equals("Save Before Submit")) {
                            // Stores mode "app", the four page URIs and the saved flag "Yes"; on
                            // reopening, onCreate reads these back to lock the spinner and reload
                            // the pages. The delete buttons are hidden so saved pages can't be
                            // cleared.
                            db.updateDocument(consumerNumber, "app", documetnUriString, "Yes");
                            documentUploadSpinner.setEnabled(false);
                            submit.setText("Submit");
                            for (int i = 0; i < 4; i++) {
                                deleteDocumentPage[i].setVisibility(View.GONE);
                            }
                            Toast.makeText(Register_outbox.this, "Saved", Toast.LENGTH_SHORT).show();
                        } else
                            insert();
                    }

                } else {
                    if (submit.getText().equals("Save Before Submit")) {
                        // Web mode stores four empty URIs, and for this case insert() sends empty
                        // page text.
                        db.updateDocument(consumerNumber, "web", new String[]{"", "", "", ""}, "Yes");
                        documentUploadSpinner.setEnabled(false);
                        submit.setText("Submit");
                        Toast.makeText(Register_outbox.this, "Saved", Toast.LENGTH_SHORT).show();
                    } else
                        insert();
                }


            }
        });

        // Filled from the record above but kept hidden on this screen.
        transformer_capacity.setVisibility(View.GONE);
        avg_load.setVisibility(View.GONE);
        current_solar_caacity.setVisibility(View.GONE);


        glideImage1 = findViewById(R.id.glideImage1);
        glideImage2 = findViewById(R.id.glideImage2);
        glideImage3 = findViewById(R.id.glideImage3);
        glideImage4 = findViewById(R.id.glideImage4);
        otherRemars = findViewById(R.id.other_remark);
        // Other remarks and the four preview images come from the draft Consumer, not from the
        // outbox row.
        otherRemars.setText(consumer.getOther_remarks());

        // Picasso loads each draft image asynchronously into its preview.
        Picasso.get().load(consumer.getImage1()).into(glideImage1);
        Picasso.get().load(consumer.getImage2()).into(glideImage2);
        Picasso.get().load(consumer.getImage3()).into(glideImage3);
        Picasso.get().load(consumer.getImage4()).into(glideImage4);

        tvNotInterested = findViewById(R.id.tvNotInterested);
        btnNotInterested = findViewById(R.id.submitNotIntrested);
        scrollView = findViewById(R.id.scrollView);

        // Flag 2 hides the whole survey form and shows only the not-interested message and its
        // button.
        if (consumer.getFlag() == 2) {
            tvNotInterested.setVisibility(View.VISIBLE);
            btnNotInterested.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);

            btnNotInterested.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reuses the submit handler, so a flag 2 record goes through the same
                    // feasibility and mode checks; insert() then sends only the employee code and
                    // key plus the GST fields.
                    submit.callOnClick();
                }
            });

        }

        // A Model 3 draft has no document section at all; getFinancial_model must not return null
        // here or equals throws.
        if (consumer.getFinancial_model().equals("Model 3")) {
            documentUploadTextView.setVisibility(View.GONE);
            documentContainer.setVisibility(View.GONE);
            documentUploadSpinner.setVisibility(View.GONE);
            documentText.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder text = new SpannableStringBuilder("Document (* Mandatory)");
            ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);

            // Index 10 is the asterisk in "Document (* Mandatory)" ("Document " takes indexes 0 to
            // 8 and "(" is 9), so only the asterisk turns red.
            text.setSpan(red, 10, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            documentText.setText(text);
            text.clear();
            text.clearSpans();
            // In "Page 1*" the digit is at index 5 and the asterisk at 6. Each replace below swaps
            // only the digit, giving "Page 3*", "Page 4*" and "Page 9*", while the red span stays
            // on index 6.
            text.append("Page 1*");
            text.setSpan(red, 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            page1Text.setText(text);
            text.replace(5, 6, "3");
            page2Text.setText(text);
            text.replace(5, 6, "4");
            page3Text.setText(text);
            text.replace(5, 6, "9");
            page4Text.setText(text);


            // The item list comes from the documentUploadItemList resource; position 0 is treated
            // as web mode and position 1 as in-app upload.
            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout
                    .simple_spinner_dropdown_item, getResources().getStringArray(R.array.documentUploadItemList));
            documentUploadSpinner.setAdapter(dataAdapter2);
            // Position 1 is the default; the submit check and insert() both test for position 1 to
            // mean app mode.
            documentUploadSpinner.setSelection(1);
            documentContainer.setVisibility(View.GONE);

            // Any position other than 0 shows the page slots; position 0 hides them.
            documentUploadSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (documentUploadSpinner.getSelectedItemPosition() == 0) {
                        documentContainer.setVisibility(View.GONE);
                    } else {
                        documentContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }


        // For a flag 1 consumer the saved document state decides the button text and whether the
        // mode can still change.
        if (consumer.getFlag() == 1) {
            if (db.getDocumentSaved(consumerNumber).equals("Yes")) {
                // App mode was saved earlier: the pick and delete controls are hidden and each
                // slot is refilled from the stored URIs.
                if (db.getDocumentUploadMode(consumerNumber).equals("app")) {
                    documentUploadSpinner.setEnabled(false);
                    documentUploadSpinner.setSelection(1);
                    for (int i = 0; i < 4; i++) {
                        pickContainer[i].setVisibility(View.GONE);
                        deleteDocumentPage[i].setVisibility(View.GONE);
                    }
                    // Replaces the empty URI array with the four stored URIs; setDocumentImage
                    // then rebuilds each slot's Base64 text so the submit check passes without
                    // retaking pages. A failed page only shows a toast.
                    documetnUriString = db.getDocument(consumerNumber);
                    if (!setDocumentImage(0)) {
                        Toast.makeText(Register_outbox.this, ERROR, Toast.LENGTH_SHORT).show();
                    }
                    if (!setDocumentImage(1)) {
                        Toast.makeText(Register_outbox.this, ERROR, Toast.LENGTH_SHORT).show();
                    }
                    if (!setDocumentImage(2)) {
                        Toast.makeText(Register_outbox.this, ERROR, Toast.LENGTH_SHORT).show();
                    }
                    if (!setDocumentImage(3)) {
                        Toast.makeText(Register_outbox.this, ERROR, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Web mode was saved earlier: the spinner is locked at position 0, which keeps
                    // the page slots hidden.
                    documentUploadSpinner.setEnabled(false);
                    documentUploadSpinner.setSelection(0);
                }
                submit.setText("Submit");


            } else {
                // No saved choice yet, so the button starts in its two-step save state.
                documentBase64[0] = "";
                documentBase64[1] = "";
                documentBase64[2] = "";
                documentBase64[3] = "";
                submit.setText("Save Before Submit");
            }
        }

        // A Model 3 record has no document step, so the button always submits directly.
        if (financeal_model.getText().equals("Model 3")) {
            submit.setText("Submit");
        }

        // An infeasible building reuses the first two document slots as read-only roof images and
        // switches the button to a direct submit.
        if (db.getBuildingFeasibility(consumerNumber).equals("no")) {
            documentUploadSpinner.setVisibility(View.GONE);
            documentUploadTextView.setVisibility(View.GONE);
            documentText.setText("Roof Images");
            page1Text.setText("Image 1");
            page2Text.setText("Image 2");
            documentContainer.setVisibility(View.VISIBLE);
            page3Text.setVisibility(View.GONE);
            page4Text.setVisibility(View.GONE);
            pickContainer[0].setVisibility(View.GONE);
            pickContainer[1].setVisibility(View.GONE);
            pickContainer[2].setVisibility(View.GONE);
            pickContainer[3].setVisibility(View.GONE);
            // The rows for the third and fourth slots are hidden along with their labels.
            findViewById(R.id.page3).setVisibility(View.GONE);
            findViewById(R.id.page4).setVisibility(View.GONE);
            submit.setText("Submit");


            findViewById(R.id.newFeasText).setVisibility(View.VISIBLE);
            findViewById(R.id.newFeas).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.newFeas)).setText("No");

            // The roof images come from the first two stored document URIs. Each is resized to 800
            // px on its longer side before encoding, but the preview shows the full bitmap; a
            // failed load leaves that slot null and prints the trace.
            String[] documentUri = db.getDocument(consumerNumber);

            try {
                Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(documentUri[0]));
                documentPageBase64String[0] = base64(getResizedBitmap(imageBitmap, 800));
                documentImageView[0].setImageBitmap(imageBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(documentUri[1]));
                documentPageBase64String[1] = base64(getResizedBitmap(imageBitmap, 800));
                documentImageView[1].setImageBitmap(imageBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only a Model 3 record shows the GST block, filled from the draft Consumer.
        if (financeal_model.getText().toString().equals("Model 3")) {
            LinearLayout gstRootLayout = findViewById(R.id.gstRootLayout);
            TextView consumerNumberValidity = findViewById(R.id.consumerNumberValidity);
            TextView gstNumber = findViewById(R.id.gstNumber);

            gstRootLayout.setVisibility(View.VISIBLE);
            consumerNumberValidity.setText(consumer.getConsumerNumberValidity().toUpperCase());
            gstNumber.setText(consumer.getGstNumber());
        }

    }

    @Override
    public void onBackPressed() {
        // Selects the tab at index 2 on the list screen's static pager and raises outboxback
        // before starting that screen, so listactivity.viewPager must already exist.
        Intent intent = new Intent(Register_outbox.this, listactivity.class);
        outboxback = true;
        listactivity.viewPager.setCurrentItem(2);
        startActivity(intent);
        finish();
    }

    //camera integration
    private void openCameraIntent() {
        // Asks the camera app to write into a temporary file; the result comes back with request
        // code REQUEST_TAKE_PHOTO.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            photo = this.createTemporaryFile("img_", ".jpg");
            //import: prefix must be at least 3 letter
        } catch (Exception e) {
            Log.v("Error", "Can't create file to take picture!");
            Toast.makeText(this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
        }
        // A content URI from the FileProvider, with the same authority string as
        // requestImageCapture, lets the camera app write into this file.
        mImageUris = FileProvider.getUriForFile(this, "com.ixrobex.sourasiteverification.provider", photo);

        // actualImage points at the same path, so customCompressImage reads the photo the camera
        // wrote.
        actualImage = new File(String.valueOf(photo));

        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageUris);

        startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
    }

    //Create temporary file in external device
    private File createTemporaryFile(String part, String ext) throws Exception {
        // A hidden ".temp" folder at the root of external storage, created on first use;
        // createTempFile puts random digits between the prefix and suffix so names don't clash.
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return File.createTempFile(part, ext, tempDir);
    }

    //end camera integration


    Uri mImageUris = null;
    private File actualImage = null;
    private File compressedImage = null;
    private File photo = null;

    // Request codes 1-4 pick a page from the gallery, 5-8 take it with the camera
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves every slot unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Gallery results carry the chosen document URI in the returned intent.
                    if (!setDocumentPageFromUri(data.getData(), 0)) {
                        Toast.makeText(getApplicationContext(), DEFAULT_ERROR, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    if (!setDocumentPageFromUri(data.getData(), 1)) {
                        Toast.makeText(getApplicationContext(), DEFAULT_ERROR, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    if (!setDocumentPageFromUri(data.getData(), 2)) {
                        Toast.makeText(getApplicationContext(), DEFAULT_ERROR, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    if (!setDocumentPageFromUri(data.getData(), 3)) {
                        Toast.makeText(getApplicationContext(), DEFAULT_ERROR, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:

                    // Camera results carry no URI; the photo is read back from currentPhotoPath
                    // instead.
                    if (!setDocumentPageFromCamera(0)) {
                        Toast.makeText(getApplicationContext(), DEFAULT_ERROR, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6:
                    if (!setDocumentPageFromCamera(1)) {
                        Toast.makeText(getApplicationContext(), DEFAULT_ERROR, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 7:
                    if (!setDocumentPageFromCamera(2)) {
                        Toast.makeText(getApplicationContext(), DEFAULT_ERROR, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 8:
                    if (!setDocumentPageFromCamera(3)) {
                        Toast.makeText(getApplicationContext(), DEFAULT_ERROR, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    // The screen may be recreated while the camera app is open; the photo's path comes back with it.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }


    /*  generate bitmap for compression portion starts here */
    public void customCompressImage() {

        // Compressed copies go into a "KSEB" folder at the root of external storage, created when
        // missing.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KSEB/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (actualImage != null) {
            try {
                // The first pass writes a JPEG file at quality 50, capped at 800 by 800.
                compressedImage = new Compressor(this)
                        .setQuality(50)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setMaxHeight(800)
                        .setMaxWidth(800)
                        .setDestinationDirectoryPath(String.valueOf(dir))
                        .compressToFile(actualImage);
                try {
                    // The second pass decodes a separate bitmap at quality 50, capped at 640 high
                    // by 480 wide, for display and Base64 text.
                    selectedImage = new Compressor(this)
                            .setQuality(50)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setMaxHeight(640)
                            .setMaxWidth(480)
                            .compressToBitmap(actualImage);
                    // Both fields receive the same Base64 text of the 640 by 480 bitmap.
                    image = base64(selectedImage);
                    base1 = base64(selectedImage);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The first camera slot switches from its placeholder to the compressed photo only
                // when decoding produced a bitmap.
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
    /*  end compression */


    public String base64(Bitmap bm) {
        // Re-encodes the bitmap as JPEG at quality 100 and returns Base64.DEFAULT text, which
        // breaks lines every 76 characters; a null bitmap throws NullPointerException.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();

        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    public void submits() {
        // Builds the record from the displayed text views plus the stored paths, location and
        // contact strings, and then saves it to the outbox.
        db = new DatabaseHelper(this);
        md.setContact_name(contactname);
        md.setContact_num(contactnumber);
        md.setConsumer_number(Adapter_outbox.consumer_num);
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
        md.setLat(Lat);
        md.setRemarks(remarks);
        md.setLongitude(longitude);
        // Name, address and phone come from Adapter_outbox.list at the same index, so that list
        // must still hold the record.
        md.setConsumer_name(Adapter_outbox.list.get(Adapter_outbox.posi).getConsumer_name());
        md.setConsumer_address(Adapter_outbox.list.get(Adapter_outbox.posi).getConsumer_address());
        md.setPhone_num(Adapter_outbox.list.get(Adapter_outbox.posi).getPhone_num());

        // The record is written back to the outbox and removed from the adapter's list. The
        // Outbox tab's adapter is notified after the removal.
        db.setOutbox(md);
        listdelete(Adapter_outbox.posi);
        outbox.ap.notifyDataSetChanged();
        startActivity(new Intent(this, listactivity.class));
        finish();
    }

    public void compleated() {
        // Same fields as submits(), but the record goes to the completed table; in this class it
        // is called only from insert()'s success path.
        db = new DatabaseHelper(this);
        md.setContact_name(contactname);
        md.setContact_num(contactnumber);
        md.setConsumer_number(Adapter_outbox.consumer_num);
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
        md.setConsumer_name(Adapter_outbox.list.get(Adapter_outbox.posi).getConsumer_name());
        md.setConsumer_address(Adapter_outbox.list.get(Adapter_outbox.posi).getConsumer_address());
        md.setPhone_num(Adapter_outbox.list.get(Adapter_outbox.posi).getPhone_num());

        db.setCompleted(md);
        // Removes the row from the outbox table through strList1, the snapshot loaded in onCreate,
        // at the same posi.
        listdeleteout(Adapter_outbox.posi);
        startActivity(new Intent(this, listactivity.class));
        finish();

    }

    public void insert() {
        // The login preferences replace the registration ones so that getParams reads emp_code and
        // emp_key from them when Volley builds the body.
        sp = getSharedPreferences("login", 0);


        // The dialog can't be cancelled and is dismissed in both the response and error callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(Register_outbox.this);
        progressDialog.setMessage("Submitting data");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Read once here and captured by getParams, so the URL and the body use the same value.
        String buildingFeasibility = db.getBuildingFeasibility(consumerNumber);

        String url = "";

        if (buildingFeasibility.equals("no")) {
            // An infeasible building cancels the ticket; the body then carries the two roof images
            // as page_1 and page_2, and empty third and fourth pages.
            url = getString(R.string.base_url) + "api.php?api=cancel_ticket&id=" + consumer.getSurveyid() + "&feasibility=1";
            consumer.setPage1(documentPageBase64String[0]);
            consumer.setPage2(documentPageBase64String[1]);
            consumer.setPage3("");
            consumer.setPage4("");
        } else {
            // For example, flag 1 in app mode adds "&flag=1&mode=1"; web mode gives mode=2.
            url = getString(R.string.updateApiUrl) + "&id=" + consumer.getSurveyid() + "&flag=" + consumer.getFlag() + "&mode=" + getMode();
            // Pages are sent only for a flag 1 consumer with the spinner at position 1; every
            // other case sends empty page text.
            if (documentUploadSpinner.getSelectedItemPosition() == 1 && consumer.getFlag() == 1) {
                consumer.setPage1(documentPageBase64String[0]);
                consumer.setPage2(documentPageBase64String[1]);
                consumer.setPage3(documentPageBase64String[2]);
                consumer.setPage4(documentPageBase64String[3]);
            } else {
                consumer.setPage1("");
                consumer.setPage2("");
                consumer.setPage3("");
                consumer.setPage4("");
            }
        }

        // The survey is sent as a form POST; the response must be a JSON object with a "status"
        // field.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        JSONObject jsonObject = null;
                        try {
                            // A non-JSON body shows a toast and stops here, leaving the record in
                            // the outbox.
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Register_outbox.this, "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            jsonObject.getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // "success" completes the record; any other status shows the server's
                            // "message" text, and the record stays.
                            if (jsonObject.getString("status").equals("success")) {
                                Toast.makeText(Register_outbox.this, "Submitted successfully", Toast.LENGTH_SHORT).show();
                                compleated();

                            } else {

                                Toast.makeText(Register_outbox.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Maps each Volley error class to a toast; unmatched errors include the
                        // error's text.
                        String errorDetails = error.toString();
                        progressDialog.dismiss();
                        if (error instanceof ParseError) {
                            Toast.makeText(Register_outbox.this, "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ClientError) {
                            Toast.makeText(Register_outbox.this, "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Register_outbox.this, "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(Register_outbox.this, "No internet found.. Please check your internet connection", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Register_outbox.this, "Something went wrong.. Please try again Later \n" + errorDetails, Toast.LENGTH_SHORT).show();

                        }

                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Flag 1 always sends the first two pages and the employee credentials.
                if (consumer.getFlag() == 1) {
                    params.put("page_1", consumer.getPage1());
                    params.put("page_2", consumer.getPage2());
                    params.put("emp_code", sp.getString("emp_code", ""));
                    params.put("emp_key", sp.getString("emp_key", ""));

                    // The full survey fields and pages 3 and 4 go only when the building is not
                    // marked infeasible.
                    if (!buildingFeasibility.equals("no")) {
                        params.put("page_3", consumer.getPage3());
                        params.put("page_4", consumer.getPage4());
                        params.put("area", consumer.getArea());
                        params.put("capacity", consumer.getCapacity());
                        params.put("financial_model", consumer.getFinancial_model());
                        params.put("near_electricline", consumer.getNear_electricline());
                        params.put("latitude", consumer.getLatitude());
                        params.put("longitude", consumer.getLongitude());
                        params.put("remarks", consumer.getRemarks());
                        params.put("other_remarks", consumer.getOther_remarks());
                        params.put("contactname", consumer.getContactname());
                        params.put("contactnumber", consumer.getContactnumber());
                    }
                } else if (consumer.getFlag() == 2) {
                    params.put("emp_code", sp.getString("emp_code", ""));
                    params.put("emp_key", sp.getString("emp_key", ""));
                }

                // gst_flag is "1" only for an exact lowercase "yes". The screen shows the same
                // value uppercased. Only a Model 3 draft holds the GST answer; the others send none.
                params.put("gst_flag", ("yes".equals(consumer.getConsumerNumberValidity())) ? "1" : "0");
                // A null GST number is sent as empty text.
                params.put("gst_no", consumer.getGstNumber() == null ? "" : consumer.getGstNumber());

                return params;
            }
        };

        RequestQueue queue;
        // A new request queue is made on each submit.
        queue = Volley.newRequestQueue(this);
        // 300000 ms is a five-minute timeout per attempt, with Volley's default retry count and
        // backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);

    }

    /**
     * Deletes the record from the list table through the adapter's static list and removes it from
     * that list, so posi must be valid there.
     */
    public void listdelete(int post) {
        DatabaseHelper db = new DatabaseHelper(this);
        db.deletelists(Adapter_outbox.list.get(post));
        Adapter_outbox.list.remove(post);
    }

    /**
     * Deletes the outbox row at this index in strList1 and removes it from the snapshot.
     */
    public void listdeleteout(int post) {
        DatabaseHelper db = new DatabaseHelper(this);
        db.deleteoubox(strList1.get(post));
        strList1.remove(post);
    }

    /**
     * Returns the SHA-256 digest of the string's bytes in the platform default charset as 64
     * lowercase hex characters; any exception is rethrown unchecked.
     */
    public String SHA256(String imei1) {
        String sha256hex = null;
        try {
            MessageDigest md2 = MessageDigest.getInstance("SHA-256");
            md2.update(imei1.getBytes());
            byte[] hash = md2.digest();

            sha256hex = bytesToHex(hash);

        } catch (Exception e) {

            throw new RuntimeException(e);
        }

        return sha256hex;
    }

    private static String bytesToHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Adding 0x100 forces three hex digits, and substring drops the leading one. For
            // example, byte 0x0A gives 266, "10a", then "0a"; byte -1 gives 511, "1ff", then "ff".
            String hex = Integer.toString((0xff & hash[i]) + 0x100, 16).substring(1);
            hexString.append(hex);
        }
        return hexString.toString();
    }


    public void draft() {
        // "Yes" saves the record to the outbox through submits(); "No" only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(Register_outbox.this);
        builder.setMessage("Do you want to save the data");


        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submits();

            }
        });
        builder.show();


    }

    /**
     * File.delete returns false when the file is missing or can't be removed; the result is only
     * logged.
     */
    public void deleteimage(String sourceImageUri) {
        //Delete the file at the given path
        File file = new File(sourceImageUri);
        boolean deleted = file.delete();

        //Verify whether the file has been deleted by printing the Boolean
        Log.v("log_tag", "deleted: " + deleted);
    }

    /**
     * Reloads slot i from its stored URI, keeps its encoded text in documentPageBase64String and
     * shows it; an IOException returns false so the caller can show a toast.
     */
    public boolean setDocumentImage(int i) {
        try {
            Bitmap selectedImage = Registration_form.getResizedBitmap(MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), Uri.parse(documetnUriString[i])), 800);

            documentPageBase64String[i] = CodingUtils.getBase64String(selectedImage);

            documentImageView[i].setImageBitmap(selectedImage);

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Maps the stored upload mode to the URL's mode number: "app" gives 1 and anything else gives
     * 2.
     */
    public int getMode() {
        if (db.getDocumentUploadMode(consumerNumber).equals("app")) {
            return 1;
        } else {
            return 2;
        }
    }

    public void getDocument(View view) {
        // Gallery buttons use request codes 1 to 4 and camera buttons 5 to 8, one per page slot in
        // order.
        switch (view.getId()) {
            case R.id.page1FromGallery:
                getImageFromGallery(1);
                break;
            case R.id.page1FromCamera:
                requestImageCapture(5);
                break;
            case R.id.page2FromGallery:
                getImageFromGallery(2);
                break;
            case R.id.page2FromCamera:
                requestImageCapture(6);
                break;
            case R.id.page3FromGallery:
                getImageFromGallery(3);
                break;
            case R.id.page3FromCamera:
                requestImageCapture(7);
                break;
            case R.id.page4FromGallery:
                getImageFromGallery(4);
                break;
            case R.id.page4FromCamera:
                requestImageCapture(8);
                break;
        }
    }

    public void getImageFromGallery(int requestCode) {
        // ACTION_OPEN_DOCUMENT is used so the returned URI can be persisted and reopened later
        // from the database.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // With no app able to handle the intent, nothing happens.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    public void requestImageCapture(int requestCode) {
        // The camera writes into a file created first; createImageFile also records its path in
        // currentPhotoPath.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), DEFAULT_ERROR, Toast.LENGTH_SHORT).show();
            }
            // If the file couldn't be created, the camera is not launched and the toast above is
            // all the user sees.
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.ixrobex.sourasiteverification.provider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, requestCode);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Keep a file: URI of the photo for reading it back
        currentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    //delete document page implementation
    public void deleteDocumentPage(View view) {
        // Maps each delete button to its page slot, 0 to 3.
        switch (view.getId()) {
            case R.id.deletePage1:
                deletePage(0);
                break;
            case R.id.deletePage2:
                deletePage(1);
                break;
            case R.id.deletePage3:
                deletePage(2);
                break;
            case R.id.deletePage4:
                deletePage(3);
                break;
        }
    }

    /**
     * Clears every trace of the slot: the null Base64 text makes the submit check demand this page
     * again, and the null URI makes a tap on the preview do nothing.
     */
    public void deletePage(int i) {
        documentPageBitmap[i] = null;
        documentPageBase64String[i] = null;
        documentImageView[i].setImageDrawable(null);
        pickContainer[i].setVisibility(View.VISIBLE);
        deleteDocumentPage[i].setVisibility(View.GONE);
        documetnUriString[i] = null;

    }

    public boolean setDocumentPageFromUri(Uri uri, int i) {
        try {
            // The persistable grant keeps the picked document readable after restarts, which
            // setDocumentImage needs when it reloads the saved URI.
            getContentResolver().takePersistableUriPermission(uri, (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            // The slot's fields are set only after the bitmap loads, so an IOException leaves the
            // slot as it was.
            documentPageBitmap[i] = getResizedBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uri), 800);
            documentImageView[i].setImageBitmap(documentPageBitmap[i]);
            deleteDocumentPage[i].setVisibility(View.VISIBLE);
            pickContainer[i].setVisibility(View.GONE);
            documentPageBase64String[i] = base64(documentPageBitmap[i]);
            documetnUriString[i] = uri.toString();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean setDocumentPageFromCamera(int i) {
        try {
            // currentPhotoPath must hold the file: URI set by createImageFile for this capture.
            documentPageBitmap[i] = getResizedBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(currentPhotoPath)), 800);
            Log.d(TAG, "setDocumentPageFromCamera: " + Uri.parse(currentPhotoPath).toString());
            documetnUriString[i] = Uri.parse(currentPhotoPath).toString();
            documentImageView[i].setImageBitmap(documentPageBitmap[i]);
            deleteDocumentPage[i].setVisibility(View.VISIBLE);
            pickContainer[i].setVisibility(View.GONE);
            documentPageBase64String[i] = base64(documentPageBitmap[i]);

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int bitmapSize) {

        // For example, 1600 by 1200 has ratio 1.333, so the result is 800 by 600; 1200 by 1600 has
        // ratio 0.75, giving 600 by 800. A square image becomes 800 by 800, and smaller images are
        // scaled up to this size.
        float ratioBitmap = (float) bm.getWidth() / bm.getHeight();

        int finalWidth = bitmapSize;
        int finalHeight = bitmapSize;
        if (ratioBitmap > 1) {
            finalHeight = (int) (bitmapSize / ratioBitmap);
        } else {
            finalWidth = (int) (bitmapSize * ratioBitmap);
        }

        return Bitmap.createScaledBitmap(bm, finalWidth, finalHeight, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.documentPage1:
                showTakenDocumentPage(documetnUriString[0]);
                break;
            case R.id.documentPage2:
                showTakenDocumentPage(documetnUriString[1]);
                break;
            case R.id.documentPage3:
                showTakenDocumentPage(documetnUriString[2]);
                break;
            case R.id.documentPage4:
                showTakenDocumentPage(documetnUriString[3]);
                break;
        }
    }

    private void showTakenDocumentPage(String uri) {
        // Empty slots have a null URI and are ignored; otherwise the URI goes to PopupActivity as
        // the "imageUrl" extra.
        if (uri != null) {
            Intent intent = new Intent(Register_outbox.this, PopupActivity.class);
            intent.putExtra("imageUrl", uri);
            startActivity(intent);
        }
    }

}
