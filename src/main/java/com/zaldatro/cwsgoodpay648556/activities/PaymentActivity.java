package com.zaldatro.cwsgoodpay648556.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zaldatro.cwsgoodpay648556.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentActivity extends AppCompatActivity {

    private static final String TAG = "PaymentActivity";
    private WebView webView;
    private Button shareQrCodeButton;
    private Button openBrowserButton;
    private Button shareUrlButton;

    private String qrCodeData = null; // To store QR code data if detected
    private String paymentUrl = null; // To store the payment URL

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Initialize Views
        webView = findViewById(R.id.paymentWebView);
        shareQrCodeButton = findViewById(R.id.shareQrCodeButton);
        openBrowserButton = findViewById(R.id.openBrowserButton);
        shareUrlButton = findViewById(R.id.shareUrlButton);

        // Configure WebView settings
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        setStatusBarColor();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Intercept WebView navigation to detect QR data if navigation occurs
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);

                // Regex to detect QR code data in the intercepted URL
                Pattern pattern = Pattern.compile("upi://pay\\?pa=([^&]+)&pn=([^&]+)&mc=([^&]+)&tr=([^&]+)&tn=([^&]+)&am=([^&]+)&cu=([^&]+)");
                // The pattern only matches when all seven parameters appear in exactly this order:
                // pa, pn, mc, tr, tn, am, cu. A reordered or shorter link is not detected. find()
                // also accepts the match anywhere inside the URL, not just at its start.
                Matcher matcher = pattern.matcher(url);

                if (matcher.find()) {
                    // The whole URL is kept, not the captured groups, so the shared QR code
                    // encodes the full link text.
                    qrCodeData = url;
                    Log.d(TAG, "QR Code Data Found: " + qrCodeData);
                    // Posting through runOnUiThread keeps the button change on the main thread,
                    // whichever thread the callback runs on.
                    runOnUiThread(() -> shareQrCodeButton.setEnabled(true));
                    // The WebView can't load a upi:// link: it goes to the UPI app that handles it.
                    openUrlInBrowser(url);
                    return true;
                }

                // The default implementation returns false, so every other URL loads inside the
                // WebView as usual.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Disable the Share QR Code button if no QR data is found
                if (qrCodeData == null) {
                    runOnUiThread(() -> shareQrCodeButton.setEnabled(false));
                }
            }
        });

        // Enable JavaScript console logging for debugging
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d(TAG, "JavaScript Console: " + consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                // Returning true marks the message as handled, so it is only logged here.
                return true;
            }
        });

        // Retrieve and validate the payment URL
        paymentUrl = getIntent().getStringExtra("paymentUrl");

        // finish() does not end onCreate. The listener setup below still runs, and it is harmless
        // because every listener re-checks its data.
        if (paymentUrl != null && !paymentUrl.isEmpty()) {
            Log.d(TAG, "Loading URL: " + paymentUrl);
            webView.loadUrl(paymentUrl);
        } else {
            Log.e(TAG, "Payment URL is null or empty");
            Toast.makeText(this, "Payment URL is invalid", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Set click listener for the Share QR Code button
        shareQrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check is still needed even though the button is only enabled after
                // detection, because it is what guards a tap when no data has been captured.
                if (qrCodeData != null) {
                    generateAndShareQrCode(qrCodeData);
                } else {
                    Toast.makeText(PaymentActivity.this, "QR Code data not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Set click listener for the Open in Browser button
        openBrowserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentUrl != null && !paymentUrl.isEmpty()) {
                    openUrlInBrowser(paymentUrl);
                } else {
                    Toast.makeText(PaymentActivity.this, "Payment URL is invalid", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Set click listener for the Share URL button
        shareUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentUrl != null && !paymentUrl.isEmpty()) {
                    shareUrl(paymentUrl);
                } else {
                    Toast.makeText(PaymentActivity.this, "Payment URL is invalid", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The Share QR Code button is disabled until QR data is detected
        shareQrCodeButton.setEnabled(false);
    }

    /**
     * Generates a QR code bitmap from the given QR code data and initiates sharing.
     *
     * @param qrCodeData The QR code data string.
     */
    private void generateAndShareQrCode(String qrCodeData) {
        Bitmap qrBitmap = generateQrCodeBitmap(qrCodeData);
        if (qrBitmap != null) {
            shareImage(qrBitmap);
        } else {
            Log.e(TAG, "Failed to generate QR code bitmap");
            Toast.makeText(this, "Failed to generate QR code", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Generates a QR code bitmap from a string.
     *
     * @param data The data to encode in the QR code.
     * @return The generated QR code bitmap, or null if generation fails.
     */
    private Bitmap generateQrCodeBitmap(String data) {
        try {
            Hashtable<EncodeHintType, Object> hintMap = new Hashtable<>();
            // A margin of 1 makes the quiet zone one module wide instead of ZXing's default 4, so
            // more of the 500 px goes to the code itself.
            hintMap.put(EncodeHintType.MARGIN, 1);

            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // The requested 500 x 500 size is the output size. ZXing scales the modules to fit it,
            // and the BitMatrix and the bitmap come out 500 px square.
            BitMatrix bitMatrix = multiFormatWriter.encode(data, BarcodeFormat.QR_CODE, 500, 500, hintMap);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            return barcodeEncoder.createBitmap(bitMatrix);
        } catch (WriterException e) {
            Log.e(TAG, "Failed to generate QR code", e);
            return null;
        }
    }

    /**
     * Shares the generated QR code image using FileProvider.
     *
     * @param qrBitmap The QR code bitmap to share.
     */
    private void shareImage(Bitmap qrBitmap) {
        // Save the bitmap to the cache directory
        File cachePath = new File(getCacheDir(), "images");
        // The return value of mkdirs is ignored. If the directory is missing, the FileOutputStream
        // below throws and the IOException path handles it.
        cachePath.mkdirs(); // Create the directory if not exists
        // The fixed file name means each share overwrites the previous image. The cache "images"
        // folder and the authority packageName + ".fileprovider" must both be declared in the
        // manifest's FileProvider setup, or getUriForFile throws.
        File imagePath = new File(cachePath, "qr_code.png");

        try (FileOutputStream stream = new FileOutputStream(imagePath)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
        } catch (IOException e) {
            Log.e(TAG, "Failed to save image to file", e);
            Toast.makeText(this, "Failed to share QR code", Toast.LENGTH_SHORT).show();
            return;
        }

        // Get the URI using FileProvider
        Uri imageUri = FileProvider.getUriForFile(
                this,
                getPackageName() + ".fileprovider",
                imagePath
        );

        // Create a share intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Without this flag the receiving app cannot open the content URI, because it has no
        // access to this app's cache files.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(Intent.createChooser(shareIntent, "Share QR Code"));
        } catch (ActivityNotFoundException ex) {
            Log.e(TAG, "No app found to share QR code", ex);
            Toast.makeText(this, "No app found to share QR code", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the given URL in the app that handles it: the default web browser, or a UPI app.
     *
     * @param url The URL to open.
     */
    private void openUrlInBrowser(String url) {
        // Uri.parse does not validate the string. A URL that no installed app handles ends in the
        // ActivityNotFoundException below.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException ex) {
            Log.e(TAG, "No app found to open URL", ex);
            Toast.makeText(this, "No app found to open URL", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the payment URL via other apps.
     *
     * @param url The URL to share.
     */
    private void shareUrl(String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);

        try {
            startActivity(Intent.createChooser(shareIntent, "Share URL"));
        } catch (ActivityNotFoundException ex) {
            Log.e(TAG, "No app found to share URL", ex);
            Toast.makeText(this, "No app found to share URL", Toast.LENGTH_SHORT).show();
        }
    }

    private void setStatusBarColor() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.purple_500));
    }
}
