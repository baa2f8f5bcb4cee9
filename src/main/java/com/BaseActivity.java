package com;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's action-bar screens.
 */
public class BaseActivity extends AppCompatActivity {
}
