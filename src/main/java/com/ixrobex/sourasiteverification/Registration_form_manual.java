/*
 * Runs one survey form for a consumer picked on an earlier list screen, whose name, phone and
 * consumer number are read from static fields of Adapter_manual. The user fills dropdowns and text
 * fields, records a GPS fix, and takes four photos, one per slot, each labelled north, west, east
 * or south. Each camera button sets a slot flag, asks for permissions through Dexter, and starts
 * the camera into a temporary file. onActivityResult uses that flag to send the result to the
 * slot's compress method, which writes a smaller copy under DCIM/Camera and builds a preview
 * bitmap. Submit runs validate, which checks every field, photo and the location in a fixed order.
 * When all checks pass, submit() writes the values into the "registerdetails" preferences, and
 * only then does Register_form open.
 */
package com.ixrobex.sourasiteverification;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ixrobex.sourasiteverification.Adapter.Adapter_manual;
import com.ixrobex.sourasiteverification.Adapter.manual;
import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state is kept per photo slot in parallel fields, where the suffix picks the slot: no
 * suffix is the north slot, 2 is west, 3 is east and 4 is south. The capture flags are the
 * exception: capture1 belongs to slot 2, not slot 1.
 */
public class Registration_form_manual extends AppCompatActivity {


    Toolbar mTopToolbar;
    EditText remarks, C_edit,C_edit_num, otherRemarks;
    SharedPreferences sharedpreferences;
    Spinner solar_type, financeal_model, access, electricline,rtype,feasib;
    Button submit, refresh;
    RadioGroup nextfiveyears;
    TextView cntct_name, cntct_number, west, north,south,east,names,latlong,phne;
    public static List<String> data = new ArrayList<String>();
    ImageView camera, camera2,camera3,camera4, cam, cam2,cam3,cam4, delete_image, delete_image2,delete_imag3,delete_imag4;
    RadioButton yes, no;
    CheckBox name_c,num_c;
    Switch switchs;
    /**
     * These are static, so a field assignment made in one onCreate replaces any earlier instance's
     * views.
     */
    public static EditText area, capacity, age_of_building;
    /**
     * Preview-size bitmaps for the four slots, where null means no photo has been taken or the
     * photo was deleted. validate refuses to submit while any of them is null. Because they are
     * static, a bitmap set by an earlier instance of this screen is still set when a new instance
     * opens.
     */
    public static Bitmap selectedImage,selectedImage2,selectedImage3,selectedImage4;
    List<String> solar = new ArrayList<String>();
    List<String> fea = new ArrayList<String>();

    /**
     * All four camera intents share this request code, so the result cannot tell the slots apart;
     * the capture flags below do that.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Set only by permission(), and only when every requested permission is granted.
     */
    boolean camerapermission = false;
    List<String> rooftype = new ArrayList<>();
    List<String> finance = new ArrayList<>();
    List<String> accesslist = new ArrayList<>();
    List<String> electriclinelist = new ArrayList<>();
    /**
     * Output files of the 800x800 compression pass, written into the public DCIM/Camera directory.
     */
    private File compressedImage, compressedImage2,compressedImage3,compressedImage4;
    /**
     * Copies of the compressed files made in onActivityResult once the matching slot's compression
     * has run.
     */
    private File compressedImage_Location, compressedImage_Location2,compressedImage_Location3,compressedImage_Location4;
    /**
     * Decimal-string coordinates written by getgps; both stay null until the first successful fix.
     */
    String Latitude, Longitude;
    String emp_id;
    SharedPreferences sp;
    /**
     * Holds "yes" or "no" from the radio group; it stays null until a button is checked, and
     * submit stores it either way.
     */
    String fiveyears;
    /**
     * Base64 text of each slot's preview bitmap, filled by base64() during compression.
     */
    String image="" , image2="",image3="",image4="";
    /**
     * Temporary files the camera app writes the full-size picture into; each is recreated on every
     * capture.
     */
    private File photo = null, photo2 = null,photo3=null,photo4=null;
    /**
     * Content URIs from the FileProvider for the temporary files; these are what the camera intent
     * receives.
     */
    Uri mImageUris = null,mImageUris2 = null,mImageUris3 = null,mImageUris4 = null;
    /**
     * File objects built from the temporary files' paths; the compress methods read from these and
     * skip the slot while they are null.
     */
    private File actualImage = null,actualImage2 = null,actualImage3 = null,actualImage4 = null;
    /**
     * Paths of the compressed files. An empty string means the slot was never captured, which
     * validate checks by length.
     */
    String image_path = "",image_path2 ="",image_path3 ="",image_path4 ="";
    DatabaseHelper db = new DatabaseHelper(this);
    modelclass md = new modelclass();
    // Marks which photo slot started the pending camera capture
    Boolean capture1 = false, capture = false, capture3 = false,capture4 = false;



    /**
     * Finds every view, fills the dropdowns, prefills the contact fields and wires all listeners.
     * It also makes one permission request when the screen opens. Location is not read here: it is
     * first read when the north camera button or refresh is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration_form);
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        // emp_id takes the consumer number, not a value from the "login" preferences.
        emp_id= consumerNumber();
        feasib = findViewById(R.id.feasible);
        phne = findViewById(R.id.c_name_text);
        mTopToolbar = findViewById(R.id.my_toolbar);
        solar_type = findViewById(R.id.solar_panel_type);
        // The first entry is a prompt: only positions 1 and 2 change the stored feasibility in the
        // listener further down.
        fea.add("Select a feasiblity");
        fea.add("yes");
        fea.add("no");
        remarks = findViewById(R.id.remarks_txt);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        nextfiveyears = findViewById(R.id.cpy_warranty_radio_group);
        name_c = findViewById(R.id.check_name);
        num_c=findViewById(R.id.check_number);
        names=findViewById(R.id.c_num_text);
        C_edit =findViewById(R.id.c_name_edit);
        C_edit_num=findViewById(R.id.c_num_edit);
        // The TextView held in names shows the phone number and phne shows the consumer name. Both
        // read-only views and both edit fields are prefilled here, so the checkboxes below only
        // need to swap which one is visible.
        names.setText(phoneNumber());
        phne.setText(consumerName());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item ,fea);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feasib.setAdapter(adapter);

        switchs=findViewById(R.id.switchs);
        mTopToolbar = findViewById(R.id.my_toolbar);
        solar_type = findViewById(R.id.solar_panel_type);
        C_edit.setText(consumerName());
        C_edit_num.setText(phoneNumber());
        // Only a checked button sets fiveyears; if neither is ever checked, it stays null.
        nextfiveyears.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (yes.isChecked()) {
                    fiveyears = "yes";

                } else if (no.isChecked()) {
                    fiveyears = "no";

                }

            }
        });
        // When checked, the read-only name is shown and the edit field hidden. When unchecked, the
        // edit field returns and is reset to the consumer name, which discards any typing. submit
        // always reads C_edit, even while it is hidden.
        name_c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked==false){
                    C_edit.setVisibility(View.VISIBLE);
                    phne.setVisibility(View.GONE);
                    C_edit.setText(consumerName());

                }
                if (isChecked == true) {
                    phne.setVisibility(View.VISIBLE);
                    C_edit.setVisibility(View.GONE);
                    phne.setText(consumerName());}

            }});
        // Same visibility swap as the name checkbox, for the phone number; unchecking resets
        // C_edit_num to the stored phone number.
        num_c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked==false){
                    C_edit_num.setVisibility(View.VISIBLE);
                    names.setVisibility(View.GONE);
                    C_edit_num.setText(phoneNumber());

                }
                if (isChecked == true) {
                    names.setVisibility(View.VISIBLE);
                    C_edit_num.setVisibility(View.GONE);
                    names.setText(phoneNumber());}

            }});
        cntct_name = findViewById(R.id.c_name);
        cntct_number = findViewById(R.id.c_number);
        area = findViewById(R.id.area);
        age_of_building = findViewById(R.id.age_of_building);
        capacity = findViewById(R.id.capacity);
        rtype = findViewById(R.id.type_of_roof);
        financeal_model = findViewById(R.id.finance);
        access = findViewById(R.id.Acess);
        electricline = findViewById(R.id.Near_by_electric_line);
        // Slot 1 (north) views: cam shows the thumbnail, camera is the capture button and
        // delete_image clears the slot.
        cam = findViewById(R.id.image);
        camera = findViewById(R.id.cameraimage);
        delete_image = findViewById(R.id.icon_play);
        north=findViewById(R.id.north);
        west=findViewById(R.id.west);
        east=findViewById(R.id.east);
        south=findViewById(R.id.south);
        delete_image2 = findViewById(R.id.icon_play2);
        delete_imag3 = findViewById(R.id.icon_play3);
        delete_imag4 = findViewById(R.id.icon_play4);
        otherRemarks = findViewById(R.id.otherRemarks);
        Boolean.valueOf(Adapter_manual.phne).toString();

        cam2 = findViewById(R.id.image2);
        cam3 = findViewById(R.id.image3);
       cam4= findViewById(R.id.image4);
        camera2 = findViewById(R.id.cameraimage2);
        camera3 = findViewById(R.id.cameraimage3);
        camera4 = findViewById(R.id.cameraimage4);

        submit = findViewById(R.id.submit);
        latlong=findViewById(R.id.lats_long);
        refresh = findViewById(R.id.refresh);

        // Resets slot 1 to its empty look and drops the preview bitmap. image_path keeps the old
        // path, but validate still stops on the selectedImage null check until a new photo is
        // taken.
        delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 north.setVisibility(View.VISIBLE);
                cam.setImageDrawable(null);
                cam.setVisibility(View.GONE);
                camera.setVisibility(View.VISIBLE);

                delete_image.setVisibility(View.GONE);

                selectedImage = null;

            }
        });
        // Same reset for slot 2 (west); image_path2 is left as it was.
        delete_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cam2.setImageDrawable(null);
                cam2.setVisibility(View.GONE);
                west.setVisibility(View.VISIBLE);
                camera2.setVisibility(View.VISIBLE);

                delete_image2.setVisibility(View.GONE);

                selectedImage2 = null;
            }
        });
        // Feasibility is reset to "no" each time the screen opens, so a value from an earlier
        // survey does not carry over. The spinner starts on its prompt at position 0, and that
        // position writes nothing.
        sharedpreferences = getSharedPreferences("registerdetails", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("feasiblity","no").apply();
        // Position 1 stores "yes" and position 2 stores "no". Going back to the prompt leaves the
        // last stored value in place. validate reads this key when it builds the intent for
        // Register_form.
        feasib.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.v("dsfsdf",String.valueOf(i));
                if (feasib.getSelectedItemPosition() == 1) {
                    sharedpreferences.edit().putString("feasiblity","yes").apply();
                }

                else if(feasib.getSelectedItemPosition() == 2)
                {
                    sharedpreferences.edit().putString("feasiblity","no").apply();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        switchs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sharedpreferences = getSharedPreferences("registerdetails", Context.MODE_PRIVATE);


            }
        });
        // Same reset for slot 3 (east); image_path3 is not cleared.
        delete_imag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                east.setVisibility(View.VISIBLE);
                cam3.setImageDrawable(null);
                cam3.setVisibility(View.GONE);
                camera3.setVisibility(View.VISIBLE);

                delete_imag3.setVisibility(View.GONE);

                selectedImage3 = null;
            }
        });
        // Same reset for slot 4 (south); image_path4 is not cleared.
        delete_imag4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cam4.setImageDrawable(null);
                cam4.setVisibility(View.GONE);
                south.setVisibility(View.VISIBLE);
                camera4.setVisibility(View.VISIBLE);
                selectedImage4 = null;

                delete_imag4.setVisibility(View.GONE);
            }
        });


        // capture1 is set before the permission check, so that onActivityResult sends the returned
        // picture to slot 2. The flag is set even if the camera never opens; onActivityResult
        // clears it on the next result that is not a successful photo.
        camera2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                capture1 = true;

                // onSameThread delivers the report on the calling thread, so the listener can
                // touch views and start activities directly.
                Dexter.withActivity(Registration_form_manual.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        ).withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Both checks run independently. With some permissions granted and one
                        // permanently denied, the camera stays closed and only the settings dialog
                        // appears.
                        if (report.areAllPermissionsGranted()) {
                            openCameraIntent2();

                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // permission is denied permenantly, navigate user to app settings
                            showSettingsDialog();

                        }
                    }

                    // Offers to open the app's system settings page, where permanently denied
                    // permissions can still be granted.
                    private void showSettingsDialog() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Registration_form_manual.this);
                        builder.setTitle("Need Permissions");
                        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                openSettings();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        });
                        builder.show();

                    }

                    // navigating user to app settings
                    private void openSettings() {
                        // Opens this app's details page in system settings. Request code 101
                        // differs from REQUEST_TAKE_PHOTO, so the return from settings falls into
                        // onActivityResult's else branch, which clears every capture flag.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).onSameThread()
                        .check();
            }

        });

        // Slot 3 (east) capture: the same permission flow as slot 2, with capture3 marking the
        // slot.
        camera3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                capture3 = true;
                Dexter.withActivity(Registration_form_manual.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        ).withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            openCameraIntent3();

                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // permission is denied permenantly, navigate user to app settings
                            showSettingsDialog();

                        }
                    }

                    private void showSettingsDialog() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Registration_form_manual.this);
                        builder.setTitle("Need Permissions");
                        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                openSettings();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        });
                        builder.show();

                    }

                    // navigating user to app settings
                    private void openSettings() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).onSameThread()
                        .check();
            }

        });
        // Slot 4 (south) capture: the same permission flow, with capture4 marking the slot.
        camera4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                capture4 = true;
                Dexter.withActivity(Registration_form_manual.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        ).withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // The south label is shown here before the camera opens;
                            // customCompressImage4 hides it again once compression runs.
                            south.setVisibility(View.VISIBLE);
                            openCameraIntent4();

                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // permission is denied permenantly, navigate user to app settings
                            showSettingsDialog();

                        }
                    }

                    private void showSettingsDialog() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Registration_form_manual.this);
                        builder.setTitle("Need Permissions");
                        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                openSettings();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        });
                        builder.show();

                    }

                    // navigating user to app settings
                    private void openSettings() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).onSameThread()
                        .check();
            }

        });
        // This request made when the screen opens only triggers the system prompts early. Its
        // granted result is ignored, and the only reaction is the settings dialog when a
        // permission is permanently denied.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                report.areAllPermissionsGranted();

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // permission is denied permenantly, navigate user to app settings
                    showSettingsDialog();

                }
            }

            private void showSettingsDialog() {
                AlertDialog.Builder builder = new AlertDialog.Builder(Registration_form_manual.this);
                builder.setTitle("Need Permissions");
                builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        openSettings();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
                builder.show();

            }

            // navigating user to app settings
            private void openSettings() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 101);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).onSameThread()
                .check();

        // Re-reads the location so the user can correct a missing or zero fix before submitting.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getgps();

            }
        });

        // The north slot also reads GPS before asking for permissions. Taking the first photo is
        // therefore one of the two ways, besides refresh, that Latitude and Longitude get set.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                capture = true;
                getgps();
                Dexter.withActivity(Registration_form_manual.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        ).withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            openCameraIntent();

                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // permission is denied permenantly, navigate user to app settings
                            showSettingsDialog();

                        }
                    }

                    private void showSettingsDialog() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Registration_form_manual.this);
                        builder.setTitle("Need Permissions");
                        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                openSettings();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        });
                        builder.show();

                    }

                    // navigating user to app settings
                    private void openSettings() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).onSameThread()
                        .check();
            }

        });

        // The toolbar shows the consumer name as its title and the consumer number as its
        // subtitle, both read from Adapter_manual when the screen opens.
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setTitle(consumerName());
        getSupportActionBar().setSubtitle(consumerNumber());
        mTopToolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow goes to listactivity, whereas the back key goes to manual; both
        // close this screen.
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), listactivity.class));
                finish();
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });


        // Three fixed labels. validate rejects position 0, so the first one acts as the prompt,
        // and submit stores the selected position rather than the text: for example, picking the
        // third label stores "2".
        solar.add("\u0d2a\u0d3e\u0d28\u0d7d \u0d1f\u0d48\u0d2a\u0d4d\u0d2a\u0d4d \u0d24\u0d3f\u0d30\u0d1e\u0d4d\u0d1e\u0d46\u0d1f\u0d41\u0d15\u0d4d\u0d15\u0d41\u0d15");
        solar.add("\u0d31\u0d42\u0d2b\u0d4d \u0d1f\u0d4b\u0d2a\u0d4d\u0d2a\u0d4d");
        solar.add("\u0d17\u0d4d\u0d30\u0d57\u0d23\u0d4d\u0d1f\u0d4d \u0d2e\u0d57\u0d23\u0d4d\u0d1f\u0d21\u0d4d");
        ArrayAdapter<String> adapters = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, solar);
        adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        solar_type.setAdapter(adapters);


        //- - - - - - - - - - - - roof type items
        rooftype.add("\u0d2e\u0d47\u0d7d\u0d15\u0d4d\u0d15\u0d42\u0d30\u0d2f\u0d41\u0d1f\u0d46 \u0d30\u0d40\u0d24\u0d3f");
        rooftype.add("\u0d2a\u0d30\u0d28\u0d4d\u0d28 \u0d35\u0d3e\u0d7c\u0d2a\u0d4d\u0d2a\u0d4d");
        rooftype.add("\u0d1a\u0d30\u0d3f\u0d1e\u0d4d\u0d1e \u0d35\u0d3e\u0d7c\u0d2a\u0d4d\u0d2a\u0d4d");
        rooftype.add("\u0d1a\u0d30\u0d3f\u0d1e\u0d4d\u0d1e \u0d35\u0d3e\u0d7c\u0d2a\u0d4d\u0d2a\u0d3f\u0d7d \u0d1f\u0d48\u0d7d");
        rooftype.add("\u0d13\u0d1f\u0d4d");
        rooftype.add("\u0d37\u0d40\u0d31\u0d4d\u0d31\u0d4d");
        rooftype.add("\u0d2e\u0d31\u0d4d\u0d31\u0d41\u0d33\u0d4d\u0d33\u0d35");

        // Seven roof entries. Position 0 is rejected by validate, and the chosen index is what
        // gets stored under "roof_type".
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, rooftype);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rtype.setAdapter(adapter1);


        //- - - - - - - - add the finance model
        finance.add("\u0d38\u0d3e\u0d2e\u0d4d\u0d2a\u0d24\u0d4d\u0d24\u0d3f\u0d15 \u0d2e\u0d3e\u0d24\u0d43\u0d15");
        finance.add("\u0d2e\u0d4b\u0d21\u0d7d 1");
        finance.add("\u0d2e\u0d4b\u0d21\u0d7d 2");
        finance.add("\u0d2e\u0d4b\u0d21\u0d7d 3");

        // Four finance entries, stored by position under "finance"; position 0 does not pass
        // validate.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, finance);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        financeal_model.setAdapter(adapter2);


        //- - - - - - - - - - - add the access roads
        accesslist.add("\u0d0e\u0d24\u0d4d\u0d24\u0d3f \u0d1a\u0d47\u0d30\u0d3e\u0d28\u0d41\u0d33\u0d4d\u0d33 \u0d35\u0d34\u0d3f");
        accesslist.add("\u0d1f\u0d42 \u0d35\u0d40\u0d32\u0d7c");
        accesslist.add("\u0d24\u0d4d\u0d30\u0d40 \u0d35\u0d40\u0d32\u0d7c");
        accesslist.add("\u0d2b\u0d4b\u0d7c \u0d35\u0d40\u0d32\u0d31\u0d41\u0d02 \u0d05\u0d24\u0d3f\u0d28\u0d41 \u0d2e\u0d41\u0d15\u0d33\u0d3f\u0d32\u0d41\u0d02");

        // Four access entries, stored by position under "access"; position 0 does not pass
        // validate.
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, accesslist);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        access.setAdapter(adapter3);

        //- - - - - - - - - - - - - - - add the electric line
        electriclinelist.add("\u0d15\u0d23\u0d15\u0d4d\u0d37\u0d28\u0d4d \u0d38\u0d3e\u0d26\u0d4d\u0d27\u0d4d\u0d2f\u0d2e\u0d3e\u0d2f \u0d32\u0d48\u0d7b");
        electriclinelist.add("\u0d38\u0d3f\u0d02\u0d17\u0d3f\u0d7e \u0d2b\u0d47\u0d38\u0d4d \u0d0e\u0d7d.\u0d1f\u0d3f");
        electriclinelist.add(" \u0d24\u0d4d\u0d30\u0d40 \u0d2b\u0d47\u0d38\u0d4d \u0d0e\u0d7d.\u0d1f\u0d3f");
        electriclinelist.add("\u0d38\u0d3f\u0d02\u0d17\u0d3f\u0d7e \u0d2b\u0d47\u0d38\u0d4d \u0d0e\u0d7d.\u0d1f\u0d3f/ \u0d0e\u0d1a\u0d4d\u0d1a\u0d4d \u0d1f\u0d3f");
        electriclinelist.add("\u0d24\u0d4d\u0d30\u0d40 \u0d2b\u0d47\u0d38\u0d4d \u0d0e\u0d7d.\u0d1f\u0d3f/ \u0d0e\u0d1a\u0d4d\u0d1a\u0d4d \u0d1f\u0d3f");

        // Five electric line entries, stored by position under "electricline"; position 0 does not
        // pass validate.
        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, electriclinelist);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        electricline.setAdapter(adapter4);


    }

    /**
     * Back opens manual and finishes this screen, so nothing typed or photographed here is kept,
     * apart from the static bitmaps and views.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, manual.class));
        finish();


    }

    /**
     * Prepares a fresh temporary file and sends the camera to write the full picture into it. If
     * the file cannot be created, a toast is shown and the camera does not start, but the capture
     * flag stays set.
     */
    private void openCameraIntent() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photo = this.createTemporaryFile("img_", ".jpg");
        } catch (Exception e) {

            Log.v("Error", "Can't create file to take picture!");
            Toast.makeText(this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The authority string must match a provider declared for this app, or getUriForFile
        // throws. The URI lets the camera app write into the file without direct file access.
        mImageUris = FileProvider.getUriForFile(this, "com.ixrobex.sourasiteverification.provider", photo);
        // The new File points at the same path as photo; the compress method reads the picture
        // from it after the camera returns.
        actualImage = new File(String.valueOf(photo));
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUris);
        // The result comes back in onActivityResult with REQUEST_TAKE_PHOTO, and the capture flags
        // decide which slot receives it.
        startActivityForResult(pictureIntent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Same as openCameraIntent, but for the slot 2 fields (photo2, mImageUris2, actualImage2).
     */
    private void openCameraIntent2() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photo2 = this.createTemporaryFile("img_", ".jpg");
        } catch (Exception e) {

            Log.v("Error", "Can't create file to take picture!");
            Toast.makeText(this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
            return;
        }

        mImageUris2 = FileProvider.getUriForFile(this, "com.ixrobex.sourasiteverification.provider", photo2);
        actualImage2 = new File(String.valueOf(photo2));
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUris2);
        startActivityForResult(pictureIntent, REQUEST_TAKE_PHOTO);
    }private void openCameraIntent3() {
        // Slot 3 version of the same steps, filling photo3, mImageUris3 and actualImage3.
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photo3 = this.createTemporaryFile("img_", ".jpg");
        } catch (Exception e) {

            Log.v("Error", "Can't create file to take picture!");
            Toast.makeText(this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
            return;
        }

        mImageUris3 = FileProvider.getUriForFile(this, "com.ixrobex.sourasiteverification.provider", photo3);
        actualImage3 = new File(String.valueOf(photo3));
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUris3);
        startActivityForResult(pictureIntent, REQUEST_TAKE_PHOTO);
    }private void openCameraIntent4() {
        // Slot 4 version of the same steps, filling photo4, mImageUris4 and actualImage4.
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photo4 = this.createTemporaryFile("img_", ".jpg");
        } catch (Exception e) {

            Log.v("Error", "Can't create file to take picture!");
            Toast.makeText(this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
            return;
        }

        mImageUris4 = FileProvider.getUriForFile(this, "com.ixrobex.sourasiteverification.provider", photo4);
        actualImage4 = new File(String.valueOf(photo4));
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUris4);
        startActivityForResult(pictureIntent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Creates the file in a hidden ".temp" directory at the root of external storage, making the
     * directory if it is missing. createTempFile inserts random digits between the prefix and
     * suffix, giving a name like img_4839201.jpg. If the directory still cannot be used it throws,
     * and the camera methods catch that and show the toast.
     */
    private File createTemporaryFile(String part, String ext) throws Exception {
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return File.createTempFile(part, ext, tempDir);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures are ignored and clear every flag. Each flag is cleared once
        // handled, so a later result is not routed to the same slot again.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // capture1 belongs to slot 2. Each branch clears its own flag before compressing and
            // then records the compressed file's path. If a compression attempt throws, the
            // compressed-file field keeps its earlier value. String.valueOf on a null file gives
            // the text "null", which passes the length check, so the selectedImage null checks in
            // validate are what still block submission.
            if (capture1) {
                capture1 = false;
                customCompressImage2();
                compressedImage_Location2 = compressedImage2;
                image_path2 = String.valueOf(compressedImage_Location2);
            }
            if (capture) {
                capture = false;
                customCompressImage();
                compressedImage_Location = compressedImage;
                image_path = String.valueOf(compressedImage_Location);

            }
            if (capture3) {
                capture3 = false;
                customCompressImage3();
                compressedImage_Location3 = compressedImage3;
                image_path3 = String.valueOf(compressedImage_Location3);

            }
            if (capture4) {
                capture4 = false;
                customCompressImage4();
                compressedImage_Location4 = compressedImage4;
                image_path4 = String.valueOf(compressedImage_Location4);

            }

        } else {
            capture1 = capture = capture3 = capture4 = false;
        }
    }

    /**
     * Makes two compressed versions of slot 1's picture. The first is a JPEG file at quality 50,
     * bounded by 800x800, saved into DCIM/Camera; its path becomes image_path. The second is a
     * quality-50 bitmap bounded by 640x480, used for the preview and base64 text. A failure in the
     * second pass keeps the saved file and skips the thumbnail.
     */
    public void customCompressImage() {
        Environment.getExternalStorageDirectory();
        // Resolves to the public DCIM/Camera directory; it is created if missing, because the
        // Compressor writes its output file there.
        File ff = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera").toString());
        if (!ff.exists()) {
            ff.mkdirs();
        }

        if (actualImage != null) {

            // The north label is hidden and the preview shown before compression, so a failed
            // compression leaves the slot showing an empty preview area.
            north.setVisibility(View.GONE);
            cam.setVisibility(View.VISIBLE);
            try {
                compressedImage = new Compressor(this)
                        .setQuality(50)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setMaxHeight(800)
                        .setMaxWidth(800)
                        .setDestinationDirectoryPath(
                                String.valueOf(ff))
                        .compressToFile(actualImage);


                try {
                    // The bitmap is decoded again from the original full-size file, not from the
                    // 800x800 copy.
                    selectedImage = new Compressor(this)
                            .setQuality(50)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setMaxHeight(640)
                            .setMaxWidth(480)
                            .compressToBitmap(actualImage);

                    image = base64(selectedImage);


                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (selectedImage != null){
                    // extractThumbnail center-crops the preview to 100x100 pixels. The delete
                    // button only appears once a bitmap exists.
                    Bitmap img = ThumbnailUtils.extractThumbnail(selectedImage, 100, 100);

                    delete_image.setVisibility(View.VISIBLE);
                    camera.setVisibility(View.GONE);
                    cam.setImageBitmap(img);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    }
    /**
     * Slot 2 (west) version: the same two compression passes on actualImage2, filling
     * compressedImage2, selectedImage2 and image2.
     */
    public void customCompressImage2() {
        Environment.getExternalStorageDirectory();
        File ff = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera").toString());
        if (!ff.exists()) {
            ff.mkdirs();
        }

        if (actualImage2 != null) {

            west.setVisibility(View.GONE);
            camera2.setVisibility(View.GONE);
            try {
                compressedImage2 = new Compressor(this)
                        .setQuality(50)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setMaxHeight(800)
                        .setMaxWidth(800)
                        .setDestinationDirectoryPath(
                                String.valueOf(ff))
                        .compressToFile(actualImage2);


                try {
                    selectedImage2 = new Compressor(this)
                            .setQuality(50)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setMaxHeight(640)
                            .setMaxWidth(480)
                            .compressToBitmap(actualImage2);

                    image2 = base64(selectedImage2);


                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (selectedImage2 != null){
                    west.setVisibility(View.GONE);
                    camera2.setVisibility(View.GONE);
                    Bitmap img2 = ThumbnailUtils.extractThumbnail(selectedImage2, 100, 100);
                    cam2.setVisibility(View.VISIBLE);
                    cam2.setImageBitmap(img2);
                   delete_image2.setVisibility(View.VISIBLE);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Slot 3 (east) version: the same two passes on actualImage3, filling compressedImage3,
     * selectedImage3 and image3.
     */
    public void customCompressImage3() {
        Environment.getExternalStorageDirectory();
        File ff = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera").toString());
        if (!ff.exists()) {
            ff.mkdirs();
        }

        if (actualImage3 != null) {

            east.setVisibility(View.GONE);
            camera3.setVisibility(View.GONE);
            try {
                compressedImage3 = new Compressor(this)
                        .setQuality(50)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setMaxHeight(800)
                        .setMaxWidth(800)
                        .setDestinationDirectoryPath(
                                String.valueOf(ff))
                        .compressToFile(actualImage3);


                try {
                    selectedImage3 = new Compressor(this)
                            .setQuality(50)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setMaxHeight(640)
                            .setMaxWidth(480)
                            .compressToBitmap(actualImage3);

                    image3 = base64(selectedImage3);


                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (selectedImage3 != null){
                    delete_imag3.setVisibility(View.VISIBLE);
                    Bitmap img = ThumbnailUtils.extractThumbnail(selectedImage3, 100, 100);
                    camera3.setVisibility(View.GONE);
                    cam3.setVisibility(View.VISIBLE);
                    cam3.setImageBitmap(img);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    }public void customCompressImage4() {
        // Slot 4 (south) version: the same two passes on actualImage4. Unlike slots 2 and 3, the
        // camera4 button is not hidden when a bitmap is produced.
        Environment.getExternalStorageDirectory();
        File ff = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera").toString());
        if (!ff.exists()) {
            ff.mkdirs();
        }

        if (actualImage4 != null) {

            south.setVisibility(View.GONE);
            camera4.setVisibility(View.GONE);
            try {
                compressedImage4 = new Compressor(this)
                        .setQuality(50)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setMaxHeight(800)
                        .setMaxWidth(800)
                        .setDestinationDirectoryPath(
                                String.valueOf(ff))
                        .compressToFile(actualImage4);


                try {
                    selectedImage4 = new Compressor(this)
                            .setQuality(50)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setMaxHeight(640)
                            .setMaxWidth(480)
                            .compressToBitmap(actualImage4);

                    image4 = base64(selectedImage4);


                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (selectedImage4 != null){
                    delete_imag4.setVisibility(View.VISIBLE);
                    Bitmap img = ThumbnailUtils.extractThumbnail(selectedImage4, 100, 100);

                    cam4.setVisibility(View.VISIBLE);
                    cam4.setImageBitmap(img);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    }
    /**
     * Re-encodes the bitmap as JPEG at quality 100 and returns Base64 text. The DEFAULT flag wraps
     * the output with line breaks. The argument must not be null; callers only pass the result of
     * a successful compressToBitmap.
     */
    public String base64(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }


    /**
     * Writes every form value into "registerdetails", with one apply per key. Spinners are stored
     * as position strings, for example "3" for the fourth entry. The contact name and number come
     * from the edit fields, even while the checkboxes hide them. fiveyears, Latitude and Longitude
     * are stored as they are, which may be null.
     */
    public void submit() {

        sharedpreferences = getSharedPreferences("registerdetails", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("solar_type", String.valueOf(solar_type.getSelectedItemPosition())).apply();
        sharedpreferences.edit().putString("area", area.getText().toString()).apply();
       sharedpreferences.edit().putString("contact_name",String.valueOf(C_edit.getText().toString())).apply();
       sharedpreferences.edit().putString("contact_number",C_edit_num.getText().toString()).apply();
        sharedpreferences.edit().putString("capacity", capacity.getText().toString()).apply();
        sharedpreferences.edit().putString("age_of_building", age_of_building.getText().toString()).apply();
        sharedpreferences.edit().putString("roof_type", String.valueOf(rtype.getSelectedItemPosition())).apply();
        sharedpreferences.edit().putString("finance", String.valueOf(financeal_model.getSelectedItemPosition())).apply();
        sharedpreferences.edit().putString("access", String.valueOf(access.getSelectedItemPosition())).apply();
        sharedpreferences.edit().putString("electricline", String.valueOf(electricline.getSelectedItemPosition())).apply();
        sharedpreferences.edit().putString("nextfiveyears", fiveyears).apply();
        sharedpreferences.edit().putString("remarks", remarks.getText().toString()).apply();
        sharedpreferences.edit().putString("imagepath", image_path).apply();
        sharedpreferences.edit().putString("imagepath2", image_path2).apply();
        sharedpreferences.edit().putString("imagepath3", image_path3).apply();
        sharedpreferences.edit().putString("imagepath4", image_path4).apply();
        sharedpreferences.edit().putString("lat", Latitude).apply();
        sharedpreferences.edit().putString("long", Longitude).apply();

    }

    public void validate() {

        // Checks run in this order and stop at the first failure, which shows its toast. Field
        // checks come first, then the four image paths, the location, and the four preview
        // bitmaps. Only when every check passes does the else branch submit.
        if (solar_type.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Please enter a solar type", Toast.LENGTH_SHORT).show();

        } else if (area.getText().length() <= 0) {

            Toast.makeText(this, "enter area", Toast.LENGTH_SHORT).show();
        } else if (capacity.getText().length() <= 0) {
            Toast.makeText(this, "enter capacity", Toast.LENGTH_SHORT).show();
        } else if (age_of_building.getText().length() <= 0) {
            Toast.makeText(this, "enter age of building", Toast.LENGTH_SHORT).show();
        } else if (rtype.getSelectedItemPosition() == 0) {

            Toast.makeText(this, "Please enter a roof type", Toast.LENGTH_SHORT).show();
        } else if (financeal_model.getSelectedItemPosition() == 0) {

            Toast.makeText(this, "Please enter a finance type", Toast.LENGTH_SHORT).show();
        } else if (access.getSelectedItemPosition() == 0) {

            Toast.makeText(this, "Please enter a access type", Toast.LENGTH_SHORT).show();
        } else if (electricline.getSelectedItemPosition() == 0) {

            Toast.makeText(this, "Please enter a electric type", Toast.LENGTH_SHORT).show();
        } else if (image_path.length() <= 0) {

            Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
        }else if (image_path2.length() <= 0) {

            Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
        }else if (image_path3.length() <= 0) {

            Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
        }else if (image_path4.length() <= 0) {

            Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
        } else if (Latitude == null || Longitude == null || (Latitude.equals("0.0") && Longitude.equals("0.0"))) {
            Toast.makeText(this, "Please on gps and refresh", Toast.LENGTH_SHORT).show();
        }
        else if (selectedImage == null) {

            Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
        }else if (selectedImage2 == null) {

            Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
        }else if (selectedImage3 == null) {

            Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
        }else if (selectedImage4 == null) {

            Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
        } else if (Latitude.equals("0.0") && Longitude.equals("0.0")) {
            Toast.makeText(this, "Please on gps and refresh", Toast.LENGTH_SHORT).show();
        } else {
            // submit() runs before Register_form starts so the preferences already hold this
            // form's values when that screen reads them; the rest goes with the intent.
            submit();
            // Reads back the feasibility the spinner stored, defaulting to "no". The reset in
            // onCreate means this value was set during this screen's lifetime.
            String feasibility = sharedpreferences.getString("feasiblity", "no");
            Intent intent = new Intent(this, Register_form.class);
            intent.putExtra("consumerNumber", consumerNumber());
            intent.putExtra("newBuildingFeasibility", feasibility);
            if (feasibility.equals("no")) {
                // An infeasible building sends its first two photos as the roof images.
                intent.putExtra("page1", Uri.fromFile(new File(image_path)).toString());
                intent.putExtra("page2", Uri.fromFile(new File(image_path2)).toString());
            }
            // Document pages are taken later, on the outbox screen.
            intent.putExtra("documentUploadMode", "web");
            intent.putExtra("otherRemarks", otherRemarks.getText().toString());
            startActivity(intent);
            finish();

        }


    }


    /**
     * The consumer being surveyed: the one last tapped in Adapter_manual.
     */
    String consumerName() {
        return Adapter_manual.consname;
    }

    /**
     * Reads the phone number from Adapter_manual's static field at each call, so it reflects
     * whatever that field holds at that moment.
     */
    String phoneNumber() {
        return Adapter_manual.phonenum;
    }

    /**
     * Reads the consumer number from Adapter_manual's static field at each call. onCreate uses it
     * for emp_id and the toolbar subtitle, and validate sends it to Register_form.
     */
    String consumerNumber() {
        return Adapter_manual.consumer_num;
    }

    /**
     * When Get_Gps reports that a location is available, both coordinates are stored as decimal
     * strings, for example 9.5 becomes "9.5", and shown in latlong on two lines. Otherwise
     * Get_Gps's settings alert is shown and the earlier coordinates are kept, which may still be
     * null.
     */
    public void getgps() {

        Get_Gps getgps = new Get_Gps(this);
        if (getgps.canGetLocation()) {
            double latitude = getgps.getLatitude();
            double longitude = getgps.getLongitude();
            Latitude = String.valueOf(latitude);
            Longitude = String.valueOf(longitude);
            latlong.setText("Lat:"+Latitude + "\nLong:" + Longitude + "");
        } else {
            getgps.showSettingsAlert();
        }

    }

    /**
     * Requests the same five permissions as the camera buttons. It sets camerapermission to true
     * when all are granted and shows the settings dialog when any is permanently denied; otherwise
     * it changes nothing.
     */
    public void permission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    // camerapermission is never reset to false here, so once it is set it stays
                    // set for the life of this instance.
                    camerapermission = true;
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // permission is denied permenantly, navigate user to app settings
                    showSettingsDialog();

                }
            }

            private void showSettingsDialog() {
                AlertDialog.Builder builder = new AlertDialog.Builder(Registration_form_manual.this);
                builder.setTitle("Need Permissions");
                builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        openSettings();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
                builder.show();

            }

            // navigating user to app settings
            private void openSettings() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 101);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).onSameThread()
                .check();
    }
}
