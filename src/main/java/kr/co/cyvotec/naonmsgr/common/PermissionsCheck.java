/*
 * Checks groups of runtime permissions for an Activity. Each method checks its group in order, and
 * at the first permission that is not granted it requests the whole group and returns false. It
 * returns true only when every permission in the group is already granted. The grant result comes
 * later through the Activity's permission callback, so a false result means the caller must wait
 * for that callback and check again. All groups share request code 9999, so the callback cannot
 * tell from the code alone which group was asked for.
 */
package kr.co.cyvotec.naonmsgr.common;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

public class PermissionsCheck
{
    public static boolean phoneState(Activity activity)
    {
        String permission[] = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.VIBRATE
        };
        for(int i=0; i< permission.length; i++)
        {
            int checkResult = activity.checkSelfPermission(permission[i]);
            if(checkResult != PERMISSION_GRANTED) {
                // The full array is requested, including permissions already granted; the system
                // asks only for the missing ones.
                activity.requestPermissions(permission, 9999);
                return false;
            }
        }
        return true;
    }

    public static boolean storage(Activity activity)
    {
        String permission[];

        // From API 33 (TIRAMISU) the media-read permissions replace the external-storage pair, and
        // the notification permission is checked along with them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permission = new String[] {
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.POST_NOTIFICATIONS
            };
        else
            permission = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

        for(String p : permission)
        {
            int checkResult = activity.checkSelfPermission(p);
            if(checkResult != PERMISSION_GRANTED) {
                activity.requestPermissions(permission, 9999);
                return false;
            }
        }
        return true;
    }

    public static boolean camera(Activity activity)
    {
        String permission[];

        // The camera permission is checked on every API level, and only the media or storage
        // permissions that go with it depend on the version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permission = new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        else
            permission = new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

        for(String p : permission)
        {
            int checkResult = activity.checkSelfPermission(p);
            if(checkResult != PERMISSION_GRANTED) {
                activity.requestPermissions(permission, 9999);
                return false;
            }
        }
        return true;
    }


    public static boolean contacts(Activity activity)
    {
        String permission[] = {Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS
        };
        for(int i=0; i< permission.length; i++)
        {
            int checkResult = activity.checkSelfPermission(permission[i]);
            if(checkResult != PERMISSION_GRANTED) {
                activity.requestPermissions(permission, 9999);
                return false;
            }
        }
        return true;
    }

    public static boolean callAndSms(Activity activity)
    {
        // The group holds a single permission, so the loop makes at most one check.
        String permission[] = {Manifest.permission.CALL_PHONE
        };
        for(int i=0; i< permission.length; i++)
        {
            int checkResult = activity.checkSelfPermission(permission[i]);
            if(checkResult != PERMISSION_GRANTED) {
                activity.requestPermissions(permission, 9999);
                return false;
            }
        }
        return true;
    }
}
