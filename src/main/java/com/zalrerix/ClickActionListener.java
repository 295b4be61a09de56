/*
 * Handles one button tap in one of four ways, chosen by the mode fixed at construction. It can
 * save Wi-Fi credentials through the API service, file an account deletion request in Firebase, or
 * check a rating form and start a background SubmitTask for a customer dashboard or the device
 * list. Each constructor stores its widgets into the same fields, many typed as Object, and
 * onClick casts them back by mode. A field's real type therefore depends on which constructor
 * built the listener. Widgets are read only when the tap happens, so their current contents are
 * used.
 */
package com.zalrerix;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import callbacks.ResultCallback;
import data.ApiService;
import data.FirebaseRoot;

public final class ClickActionListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity host;
    public final TextInputEditText primaryInput;
    /**
     * The Object-typed fields change meaning by mode and are cast back in onClick: secondaryInput
     * is a TextInputEditText in mode 0 and the form modes but the user id String in mode 1, and
     * label is a TextView everywhere except mode 1, where it is the user name.
     */
    public final Object secondaryInput;
    public final Object label;
    public final Object extra;
    public final Object button;
    /**
     * Typed as KeyEvent.Callback because dialogs and views both implement it, so one field can
     * hold the AlertDialog in mode 0, the BottomSheetDialog in mode 1 or the ProgressBar in the
     * form modes.
     */
    public final KeyEvent.Callback target;
    /**
     * A TextInputLayout in modes 0 and 1, but the attachment TextInputEditText in the form modes.
     */
    public final View layout;

    /**
     * Builds a mode 0 listener; the API service is kept in button and the hidden-password layout
     * in extra, so onClick has to cast those fields back to exactly these types.
     */
    public ClickActionListener(ApiService apiService, TextView wifiNameView, androidx.appcompat.app.AlertDialog dialog, AdminMoreItems items, TextInputEditText passwordInput, TextInputEditText hiddenPasswordInput, TextInputLayout passwordLayout, TextInputLayout hiddenPasswordLayout) {
        this.mode = 0;
        this.button = apiService;
        this.label = wifiNameView;
        this.host = items;
        this.primaryInput = passwordInput;
        this.secondaryInput = hiddenPasswordInput;
        this.layout = passwordLayout;
        this.extra = hiddenPasswordLayout;
        this.target = dialog;
    }

    /**
     * Builds a mode 1 listener for a deletion request; the three strings are written into the
     * request record unchanged when the tap happens.
     */
    public ClickActionListener(AdminMoreItems items, TextInputLayout messageLayout, TextInputEditText messageInput, String userId, String userName, String userLevel, MaterialButton deleteButton, BottomSheetDialog bottomSheetDialog) {
        this.mode = 1;
        this.host = items;
        this.layout = messageLayout;
        this.primaryInput = messageInput;
        this.secondaryInput = userId;
        this.label = userName;
        this.extra = userLevel;
        this.button = deleteButton;
        this.target = bottomSheetDialog;
    }

    /**
     * Form constructor: mode 2 expects a CustomerDashBoard host, and any value that reaches the
     * default branch expects a DeviceListActivity, because onClick casts host to match.
     * selectedRating is held by reference, so a rating the caller writes into element 0 after
     * construction is seen on the next tap.
     */
    public ClickActionListener(AppCompatActivity host, TextInputEditText nameInput, TextInputEditText messageInput, TextInputEditText attachmentInput, int[] selectedRating, MaterialButton submitButton, ProgressBar progressBar, TextView statusText, int mode) {
        this.mode = mode;
        this.host = host;
        this.primaryInput = nameInput;
        this.secondaryInput = messageInput;
        this.layout = attachmentInput;
        this.extra = selectedRating;
        this.button = submitButton;
        this.target = progressBar;
        this.label = statusText;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    AdminMoreItems items = (AdminMoreItems) this.host;
                    String password = this.primaryInput.getText().toString().trim();
                    String hiddenPassword = ((TextInputEditText) this.secondaryInput).getText().toString().trim();
                    TextView wifiNameView = (TextView) this.label;
                    String wifiName = wifiNameView.getText().toString().trim();

                    // Fields are checked in the order wifi name, password, hidden password, and
                    // only the first empty one gets an error. The wifi error goes on the TextView
                    // itself, and the two layout errors are cleared only once all three fields are
                    // filled.
                    if (TextUtils.isEmpty(wifiName)) {
                        wifiNameView.setError("Wifi Name cannot be empty");
                    } else if (TextUtils.isEmpty(password)) {
                        ((TextInputLayout) this.layout).setError("Password required");
                    } else if (TextUtils.isEmpty(hiddenPassword)) {
                        ((TextInputLayout) this.extra).setError("Hidden password required");
                    } else {
                        ((TextInputLayout) this.layout).setError(null);
                        ((TextInputLayout) this.extra).setError(null);
                        // Without a user id nothing is sent and no message is shown.
                        if (!TextUtils.isEmpty(items.userId)) {
                            JsonObject json = new JsonObject();
                            json.addProperty("user_id", items.userId);
                            json.addProperty("password", password);
                            json.addProperty("hidden_password", hiddenPassword);
                            json.addProperty("ssid", wifiName);
                            // The filter is "eq." plus the user id, e.g. "eq.42" for user 42, and
                            // is passed with the JSON body to pick the row to update.
                            String filter = "eq." + items.userId;
                            final androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.target;
                            ((ApiService) this.button).updateWifiCredentials(filter, json).enqueue(new ResultCallback(items, dialog, 11, false));
                        }
                    }
                    break;
                }

            case 1:
                {
                    String userId = (String) this.secondaryInput;
                    String userName = (String) this.label;
                    String userType = (String) this.extra;
                    final MaterialButton deleteButton = (MaterialButton) this.button;
                    final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.target;

                    AdminMoreItems items = (AdminMoreItems) this.host;
                    TextInputLayout messageLayout = (TextInputLayout) this.layout;
                    TextInputEditText deleteMessageInput = this.primaryInput;

                    // Clearing the old error first means that a retry with text removes the
                    // earlier warning before the write is attempted.
                    messageLayout.setError(null);
                    String message = deleteMessageInput.getText() != null ? deleteMessageInput.getText().toString().trim() : "";

                    if (message.isEmpty()) {
                        messageLayout.setError("Please write a short reason");
                        deleteMessageInput.requestFocus();
                    } else {
                        long requestedAt = System.currentTimeMillis();
                        // Fourteen days in milliseconds, 14*24*60*60*1000 = 1,209,600,000, added
                        // to the request time; the long literals keep the product in long
                        // arithmetic.
                        long scheduledDeletionAt = requestedAt + (14L * 24L * 60L * 60L * 1000L);
                        try {
                            FirebaseRoot root = new FirebaseRoot(items);
                            // push() creates a new child with a unique generated key, so each
                            // submitted reason adds a separate request instead of overwriting an
                            // earlier one.
                            DatabaseReference requestRef = root.reference.child("accountDeletionRequests").push();
                            Map<String, Object> requestData = new HashMap<>();
                            requestData.put("userId", userId);
                            requestData.put("userName", userName);
                            requestData.put("userLevel", userType);
                            requestData.put("message", message);
                            requestData.put("requestedAt", requestedAt);
                            requestData.put("scheduledDeletionAt", scheduledDeletionAt);
                            requestData.put("status", "pending");
                            // The button is disabled before the write starts, so further taps
                            // cannot push duplicate requests while it is pending. The failure
                            // listener is given the button, and the success listener gets the
                            // sheet.
                            deleteButton.setEnabled(false);
                            requestRef.setValue(requestData)
                                    .addOnSuccessListener(new ResultListener(items, bottomSheetDialog, 1))
                                    .addOnFailureListener(new ResultListener(items, deleteButton, 2));
                        } catch (Exception e) {
                            // Only exceptions thrown while building or starting the write land
                            // here; the outcome of the write itself arrives through the two
                            // listeners.
                            Toast.makeText(items, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                }

            case 2:
                {
                    CustomerDashBoard board = (CustomerDashBoard) this.host;
                    String name = this.primaryInput.getText() != null ? this.primaryInput.getText().toString().trim() : "";
                    String message = ((TextInputEditText) this.secondaryInput).getText() != null ? ((TextInputEditText) this.secondaryInput).getText().toString().trim() : "";
                    String attachmentUrl = ((TextInputEditText) this.layout).getText() != null ? ((TextInputEditText) this.layout).getText().toString().trim() : "";
                    int[] selectedRating = (int[]) this.extra;
                    // Element 0 of the shared array holds the chosen rating, and 0 means none, so
                    // the rating is checked before the text fields.
                    if (selectedRating[0] == 0) {
                        Toast.makeText(board, "Please select a rating", Toast.LENGTH_SHORT).show();
                    } else if (!name.isEmpty() && !message.isEmpty() && !attachmentUrl.isEmpty()) {
                        MaterialButton button = (MaterialButton) this.button;
                        ProgressBar progressBar = (ProgressBar) this.target;
                        TextView textView = (TextView) this.label;
                        // The submission runs on a new plain thread, so the tap handler returns at
                        // once. The trailing 0 marks this dashboard path apart from the
                        // device-list branch, which passes 1.
                        new Thread(new SubmitTask(board, button, progressBar, textView, name, message, attachmentUrl, selectedRating[0], 0)).start();
                    } else {
                        Toast.makeText(board, "Please fill in all fields", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

            default:
                {
                    // Reached for any mode other than 0, 1 and 2. It repeats the mode 2 checks,
                    // but with a DeviceListActivity host, and passes 1 as SubmitTask's last
                    // argument.
                    DeviceListActivity activity = (DeviceListActivity) this.host;
                    String name = this.primaryInput.getText() != null ? this.primaryInput.getText().toString().trim() : "";
                    String message = ((TextInputEditText) this.secondaryInput).getText() != null ? ((TextInputEditText) this.secondaryInput).getText().toString().trim() : "";
                    String attachmentUrl = ((TextInputEditText) this.layout).getText() != null ? ((TextInputEditText) this.layout).getText().toString().trim() : "";
                    int[] selectedRating = (int[]) this.extra;
                    if (selectedRating[0] == 0) {
                        Toast.makeText(activity, "Please select a rating", Toast.LENGTH_SHORT).show();
                    } else if (!name.isEmpty() && !message.isEmpty() && !attachmentUrl.isEmpty()) {
                        MaterialButton button = (MaterialButton) this.button;
                        ProgressBar progressBar = (ProgressBar) this.target;
                        TextView textView = (TextView) this.label;
                        new Thread(new SubmitTask(activity, button, progressBar, textView, name, message, attachmentUrl, selectedRating[0], 1)).start();
                    } else {
                        Toast.makeText(activity, "Please fill in all fields", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
        }
    }
}
