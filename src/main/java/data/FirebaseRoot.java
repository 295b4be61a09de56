/*
 * Holds the root reference of the default FirebaseDatabase instance, taken once at construction so
 * callers can write paths below it.
 */
package data;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The root of the app's Realtime Database.
 */
public final class FirebaseRoot {
    public final DatabaseReference reference;

    public FirebaseRoot(Context context) {
        this.reference = FirebaseDatabase.getInstance().getReference();
    }
}
