/*
 * Runs a single TCP link on the loopback address and turns its traffic into hex-string callbacks.
 * The constructor starts a thread that either listens on the port and accepts one client, or
 * connects to the port as a client. Once a socket exists, that thread opens its streams and starts
 * one reader thread. The reader collects one burst of incoming bytes and delivers it as hex
 * through onClientReceive, while writeIssuerScriptThread sends a hex response back on its own
 * thread. The socket, streams and callback are fields shared by these threads, and closeStreams
 * tears them down and signals onBridgeServerClosed.
 */
package com.prirerio.android.sdk.companion.reader.ingenico;

import com.prirerio.android.sdk.util.CLLoggingHelper;
import com.prirerio.android.sdk.util.encryption.CLHexUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class CLBridgeServer {

    public static final String TAG = "CLBridgeServer";

    public ICLBridgerServerCallback bridgerServerCallback;

    public Thread socketServerThread;
    /**
     * Set in SocketServerThread's constructor, which runs on the caller's thread, so getPort is
     * valid as soon as the CLBridgeServer constructor returns.
     */
    public int mPort;
    public int mTailleBuf;
    public int mLoopsNb;
    public boolean mIsAndroidServer;
    public int mCount;

    public ServerSocket tcpServerSocket;
    public Socket tcpSocket;
    public InputStream inputStream;
    public OutputStream outputStream;

    public boolean isRunning;
    public long timeElapsed;

    public CLBridgeServer() {

    }

    /**
     * The thread starts at once and opens sockets in the background, so tcpSocket and the streams
     * stay null until it has connected. The no-argument constructor starts nothing.
     */
    public CLBridgeServer(int port, int tailleBuf, int loopsNb, boolean isAndroidServer, ICLBridgerServerCallback bridgerServerCallback) {
        this.bridgerServerCallback = bridgerServerCallback;
        this.socketServerThread = new Thread(new SocketServerThread(port, tailleBuf, loopsNb, isAndroidServer));
        this.socketServerThread.start();
    }

    public int getPort() {
        return mPort;
    }

    public void onDestroy() {
        closeStreams();
    }

    /**
     * Reads the listening socket, so it only has meaning in server mode after the background
     * thread has created that socket.
     */
    public boolean isBound(){
        return this.tcpServerSocket.isBound();
    }

    public Socket getTcpSocket() {
        return tcpSocket;
    }

    public void writeIssuerScriptThread(String trResponse) {
        // Without a connected socket the response is dropped and no callback fires.
        if (tcpSocket != null) {
            // WriteOutputStreamThread is passed as a Runnable, so its run method executes on the
            // new thread.
            Thread t = new Thread(new WriteOutputStreamThread(tcpSocket,trResponse));
            t.start();
        }
    }

    private class WriteOutputStreamThread extends Thread {

        public final String trResponse;
        public Socket hostSocket;

        public WriteOutputStreamThread(Socket socket, String trResponse) {
            hostSocket = socket;
            this.trResponse = trResponse;
        }

        @Override
        public void run() {

            byte[] responseByte = CLHexUtil.stringToIntByteArray(this.trResponse);

            try {
                // Writes through the socket's own output stream rather than the outputStream
                // field. After a successful flush the owner is told the client can be closed, and
                // any IOException is reported as onWriteError instead.
                hostSocket.getOutputStream().write(responseByte);
                hostSocket.getOutputStream().flush();
                bridgerServerCallback.onClientReadyTobeClosed();
            } catch (IOException e) {
                e.printStackTrace();
                bridgerServerCallback.onWriteError();
            }
        }
    }

    private class ReadInputStreamThread extends Thread {

        @Override
        public void run() {

            try {
                ByteArrayOutputStream streamBuilder = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                // Reads until the end of the stream or until no more bytes are immediately
                // available, so one callback carries one burst. For example, with 1500 bytes
                // already buffered, the first read may take 1024, available() then reports 476,
                // the second read takes those, and available() reports 0, ending the loop with all
                // 1500 bytes.
                while(true) {
                    int read = inputStream.read(buffer, 0, buffer.length);

                    // There is no more data on the input stream
                    if(read == -1) break;

                    streamBuilder.write(buffer, 0, read);

                    // There is no more to read data
                    if(inputStream.available() == 0) break;
                }

                streamBuilder.flush();
                byte[] response = streamBuilder.toByteArray();

                CLLoggingHelper.verbose(TAG, "Response Via CLBridgeServer: " + CLHexUtil.byteArrayToHexString(response));

                // One message is delivered per reader thread, and this thread then ends without
                // reading more.
                bridgerServerCallback.onClientReceive(CLHexUtil.byteArrayToHexString(response));
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure tears down the whole link, which also fires onBridgeServerClosed.
                closeStreams();
            }
        }
    }

    /**
     * Synchronized so callers on different threads close resources one at a time. The streams and
     * the client socket are set to null so a repeated call skips them, while the closed callback
     * fires on every call.
     */
    private synchronized void closeStreams() {

        if (tcpServerSocket != null) {
            try {
                tcpServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = null;
        }

        if (outputStream != null) {
            synchronized (outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputStream = null;
            }
        }

        if (tcpSocket != null) {
            try {
                tcpSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            tcpSocket = null;
        }

        if (bridgerServerCallback != null) {
            bridgerServerCallback.onBridgeServerClosed();
        }
    }

    class SocketServerThread extends Thread {

        public SocketServerThread(int port, int tailleBuf, int loopsNb, boolean isAndroidServer) {
            tcpSocket = null;
            inputStream = null;
            outputStream = null;
            mPort = port;
            mTailleBuf = tailleBuf;
            mLoopsNb = loopsNb;
            mIsAndroidServer = isAndroidServer;
            mCount = 0;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[mTailleBuf];
            for (int i = 0; i < mTailleBuf; i++)
                buffer[i] = (byte) i;

            isRunning = true;

            try {
                if (mIsAndroidServer) {
                    tcpServerSocket = new ServerSocket(mPort, 0, InetAddress.getByName("127.0.0.1"));
                } else {
                    // In client mode this blocks the thread until the peer on the port accepts or
                    // the attempt fails.
                    tcpSocket = new Socket("127.0.0.1", mPort);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failure to open either socket is reported as onWriteError, and the null socket
                // fields then make the later steps of run skip.
                bridgerServerCallback.onWriteError();
            }

            if (mIsAndroidServer && tcpServerSocket != null) {
                try {
                    // Called just before accept blocks, so the peer is told to connect while the
                    // socket is already listening.
                    bridgerServerCallback.onClientIsReady();
                    CLLoggingHelper.verbose(TAG, "TcpThread: Accepted");
                    // Blocks until a client connects, and only this first connection is accepted.
                    tcpSocket = tcpServerSocket.accept();
                } catch (IOException e) {
                    try {
                        tcpServerSocket.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            if (tcpSocket != null) {
                CLLoggingHelper.verbose(TAG, "TcpThread: Connected");
                try {
                    inputStream = tcpSocket.getInputStream();
                    outputStream = tcpSocket.getOutputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        tcpSocket.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            CLLoggingHelper.verbose(TAG, String.format("TcpThread: Start sending %d", buffer.length));

            // The input stream exists only if a socket opened and getInputStream succeeded, so a
            // failed setup never starts the reader.
            if (inputStream != null) {
                Thread t = new Thread(new ReadInputStreamThread());
                t.start();
            }
        }
    }
}
