// Stand-in for the Facebook SDK's Request (not served by any registry), on the local sign-in of
// Session: the "me" request answers the signed-in user's name; a photo upload writes the photo
// and its "message" parameter into an outbox folder, as facebook-<id>.<ext> and facebook-<id>.txt.
// The outbox is the folder named by the system property "standin.facebook.outbox", else
// files/facebook-outbox in the app's files dir. Both need an open session; without one nothing
// is answered or written.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final File photo;
    private final Callback callback;
    private final GraphUserCallback userCallback;
    private final Bundle parameters = new Bundle();

    private Request(Session session, File photo, Callback callback, GraphUserCallback userCallback) {
        this.session = session;
        this.photo = photo;
        this.callback = callback;
        this.userCallback = userCallback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, null, null, callback);
    }

    public static Request newUploadPhotoRequest(Session session, File file, Callback callback)
            throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        return new Request(session, file, callback, null);
    }

    public Bundle getParameters() {
        return parameters;
    }

    /**
     * Runs the request on the calling thread, then its callback.
     */
    public Response executeAndWait() {
        GraphUser user = perform();
        Response response = new Response();
        deliver(user, response);
        return response;
    }

    /**
     * Runs the request and its callback later on the main thread.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                executeAndWait();
            }
        });
    }

    /**
     * Does the work; answers the signed-in user for the "me" request, null for an upload.
     */
    private GraphUser perform() {
        if (session == null || !session.isOpened()) {
            return null;
        }
        if (photo != null) {
            upload();
            return null;
        }
        final String name = session.userName;
        return new GraphUser() {
            @Override
            public String getName() {
                return name;
            }
        };
    }

    private void upload() {
        String folder = System.getProperty("standin.facebook.outbox");
        File outbox = folder != null ? new File(folder) : new File(session.context.getFilesDir(), "facebook-outbox");
        outbox.mkdirs();
        String name = photo.getName();
        String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        long id = System.currentTimeMillis();
        while (new File(outbox, "facebook-" + id + ".txt").exists()) {
            id++;
        }
        try {
            copy(new FileInputStream(photo), new FileOutputStream(new File(outbox, "facebook-" + id + extension)));
            String message = parameters.getString("message", "");
            copy(new ByteArrayInputStream(message.getBytes("UTF-8")),
                    new FileOutputStream(new File(outbox, "facebook-" + id + ".txt")));
        } catch (IOException e) {
            // Nothing posted, as when a real upload fails.
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private void deliver(GraphUser user, Response response) {
        if (userCallback != null) {
            userCallback.onCompleted(user, response);
        }
        if (callback != null) {
            callback.onCompleted(response);
        }
    }
}
