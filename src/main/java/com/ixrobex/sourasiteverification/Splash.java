/*
 * Launch screen that waits SPLASH_TIME_OUT milliseconds and then sends the user to listactivity if
 * the "login" preferences file holds "sucess" under the key "login", and to the login screen
 * otherwise. Either way the splash is finished and the new task is cleared, so Back cannot return
 * to it.
 */
package com.ixrobex.sourasiteverification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;


public class Splash extends AppCompatActivity {
    /**
     * Delay in milliseconds before routing, so 1000 keeps the splash visible for one second.
     */
    private static int SPLASH_TIME_OUT = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Declared final so the delayed Runnable can read it; the check runs after the delay, not
        // at creation.
        final SharedPreferences sp=getSharedPreferences("login", MODE_PRIVATE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // A missing key falls back to the empty string, which never matches, so a first
                // launch goes to the login screen.
                if(sp.getString("login","").equals("sucess"))
                {
                    Intent mainIntent = new Intent(Splash.this, listactivity.class);
                    // NEW_TASK with CLEAR_TASK removes this activity and anything under it from
                    // the back stack.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                    Splash.this.finish();
                }

                else

                {
                    Intent mainIntent = new Intent(Splash.this, login.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                    Splash.this.finish();
                }
            }
        }, SPLASH_TIME_OUT);

    }


}
