package com.rensaza.lovegif.love3dgif2017;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseBackActivity extends AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar Up arrow act like the back button, without needing a declared parent
        // activity.
        onBackPressed();
        return true;
    }
}
