/*
 * Runs HTTP GET and multipart POST requests in the background through a process-wide singleton.
 * enqueue appends a request and starts a worker thread if none is running. The worker's run loop
 * hands each queued request, in order, to a new RequestThread, and blocks while maxThreads threads
 * are registered in activeThreads. doRequest performs one exchange with one retry and passes the
 * body or an error text to the listener. On its final attempt it frees the current thread's slot
 * and wakes the worker.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Process-wide request queue: one worker thread hands queued requests to RequestThread threads,
 * with at most maxThreads of them running at once.
 */
public class RequestQueue
implements Runnable {
    /**
     * Limit on registered request threads, 4 from the static initializer; run checks it on every
     * pass, and the constructor uses it only as the initial capacity of activeThreads.
     */
    public static int maxThreads;
    private static RequestQueue instance;
    private Vector requests;
    private Vector activeThreads;
    /**
     * The current worker, or null when none runs; it is written only under the requests lock, and
     * a worker exits once this no longer refers to it.
     */
    private Thread worker = null;
    private String extraHeader;
    private String boundary;
    private static Class ownClass;

    private RequestQueue() {
        this.activeThreads = new Vector(maxThreads);
        this.requests = new Vector(5);
    }

    /**
     * Creates the singleton lazily, locking on the class object, which is looked up by name once
     * and cached in ownClass.
     */
    public static RequestQueue getInstance() {
        RequestQueue queue;
        Class lockClass = ownClass;
        if (lockClass == null) {
            try {
                lockClass = Class.forName("unnamed.RequestQueue");
            }
            catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            ownClass = lockClass;
        }
        synchronized (lockClass) {
            if (instance == null) {
                instance = new RequestQueue();
            }
            queue = instance;
        }
        return queue;
    }

    public final void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    /**
     * A null body later makes the request a GET. run clears worker under this same lock when the
     * queue runs dry, so an enqueue after that point starts a fresh worker.
     */
    public final void enqueue(String url, byte[] data, DownloadListener listener) {
        synchronized (this.requests) {
            this.requests.addElement(new Triple(url, data, listener));
            if (this.worker == null) {
                this.worker = new Thread(this);
                this.worker.start();
            }
        }
    }

    @Override
    public void run() {
        int pending;
        synchronized (this.requests) {
            pending = this.requests.size();
        }
        // The head request is removed only after a thread has been started for it. A worker that
        // cancelAll has let go stops, and leaves the queue to the next one.
        while (pending > 0) {
            Triple request;
            synchronized (this.requests) {
                if (this.worker != Thread.currentThread()) {
                    return;
                }
                request = (Triple)this.requests.elementAt(0);
            }
            // Blocks until fewer than maxThreads threads are registered, and an interrupt does not
            // end the wait. Example: with the limit 4 and four threads registered, the fifth
            // request waits here until doRequest removes one and calls notifyAll.
            synchronized (this.activeThreads) {
                while (this.activeThreads.size() >= maxThreads) {
                    try {
                        this.activeThreads.wait();
                    }
                    catch (InterruptedException interruptedException) {
                        // empty catch block
                    }
                }
                RequestThread thread = new RequestThread(this, request);
                this.activeThreads.addElement(thread);
                thread.start();
            }
            synchronized (this.requests) {
                if (this.worker != Thread.currentThread()) {
                    return;
                }
                // The head is removed only after its thread has started, and worker is cleared
                // under the same lock that enqueue uses.
                this.requests.removeElementAt(0);
                pending = this.requests.size();
                if (pending == 0) {
                    this.worker = null;
                }
            }
        }
    }

    public final void setExtraHeader(String header) {
        this.extraHeader = header;
    }

    /**
     * When an attempt fails and attempt is below 2, the method calls itself with attempt plus one.
     * Starting from 1, that gives one retry, and only a failure at attempt 2 reaches onError.
     */
    private void doRequest(String url, byte[] body, DownloadListener listener, int attempt) {
        HttpConnection httpConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        ByteArrayOutputStream response = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[10240];
        boolean failed = false;
        boolean unused = false;
        try {
            httpConnection = (HttpConnection)Connector.open(url);
            if (body != null) {
                // The header announces the boundary passed to setBoundary, and Content-Length is
                // the body's byte count.
                httpConnection.setRequestProperty("Content-Type", new StringBuffer().append("multipart/form-data; boundary=").append(this.boundary).toString());
                httpConnection.setRequestProperty("Content-Length", new StringBuffer().append(body.length).toString());
            }
            httpConnection.setRequestMethod(body == null ? "GET" : "POST");
            if (this.extraHeader != null) {
                // the extra header is given as "name=value"
                httpConnection.setRequestProperty(this.extraHeader.substring(0, this.extraHeader.indexOf('=')), this.extraHeader.substring(this.extraHeader.indexOf('=') + 1));
            }
            if (body != null) {
                outputStream = httpConnection.openOutputStream();
                outputStream.write(body);
            }
            // Any status other than 200 counts as a failure and takes the retry path.
            if (httpConnection.getResponseCode() != 200) {
                throw new Exception("HTTP response code is not 200");
            }
            inputStream = httpConnection.openInputStream();
            int read;
            // Reads in 10240-byte chunks until read returns 0 or -1, so onData receives the whole
            // response at once.
            while ((read = inputStream.read(buffer)) > 0) {
                response.write(buffer, 0, read);
            }
            if (listener != null) {
                listener.onData(response.toByteArray());
            }
        }
        catch (Exception exception) {
            failed = true;
            if (attempt >= 2 && listener != null) {
                // The text is the exception message ("null" when it has none) joined directly to
                // the url, then ":::" and the exception class name.
                listener.onError(new StringBuffer(String.valueOf(exception.getMessage())).append(url).append(":::").append(exception.getClass().getName()).toString());
            }
        }
        finally {
            if (httpConnection != null) {
                try {
                    httpConnection.close();
                }
                catch (IOException iOException) {}
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException iOException) {}
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException iOException) {}
            }
            System.gc();
            // A retried request keeps its slot until its last attempt ends. The removal uses the
            // current thread, so it frees a slot only when doRequest runs on the thread registered
            // in activeThreads.
            if (failed && attempt < 2) {
                ++attempt;
                this.doRequest(url, body, listener, attempt);
            } else {
                synchronized (this.activeThreads) {
                    this.activeThreads.removeElement(Thread.currentThread());
                    this.activeThreads.notifyAll();
                }
            }
        }
    }

    /**
     * Clears the queue and drops the worker under the requests lock, so a running worker returns
     * at its next ownership check. It then interrupts every registered thread and empties
     * activeThreads.
     */
    public final void cancelAll() {
        synchronized (this.requests) {
            this.requests.removeAllElements();
            if (this.worker != null) {
                this.worker.interrupt();
            }
            this.worker = null;
        }
        try {
            synchronized (this.activeThreads) {
                for (int i = 0; i < this.activeThreads.size(); ++i) {
                    ((Thread)this.activeThreads.elementAt(i)).interrupt();
                }
                this.activeThreads.removeAllElements();
            }
        }
        catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Starts doRequest at attempt 1, which gives the request a first try plus one retry.
     */
    static void retryRequest(RequestQueue queue, String url, byte[] body, DownloadListener listener, int attempt) {
        queue.doRequest(url, body, listener, 1);
    }

    static {
        maxThreads = 4;
    }
}
