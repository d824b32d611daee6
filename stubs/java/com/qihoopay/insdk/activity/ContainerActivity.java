// Stands in for the Qihoo 360 SDK's activity that shows its screens, here the payment; the stand-in's Matrix
// answers without showing it.
package com.qihoopay.insdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
