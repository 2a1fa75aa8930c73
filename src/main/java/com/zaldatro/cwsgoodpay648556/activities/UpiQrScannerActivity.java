/*
 * Barcode capture screen that inherits all scanning behaviour from CaptureActivity unchanged.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import com.journeyapps.barcodescanner.CaptureActivity;

public class UpiQrScannerActivity extends CaptureActivity {
    // Uses default camera and scanner settings
}
