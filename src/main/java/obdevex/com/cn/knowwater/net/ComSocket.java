/*
 * Sends one text request per call to a TCP server over Netty and hands each reply line to an
 * Android Handler as a Message. Both constructors set up the same Bootstrap, whose pipeline splits
 * incoming bytes into lines, decodes them as UTF-8 and passes them to one shared ReadHandler.
 * communicate then connects on a new thread and writes the request. Replies arrive with what set
 * to msgWhat and obj holding the line. Failures are reported as empty messages with the codes 404,
 * 405 or 406. The event loop group lives until closeSocket shuts it down.
 */
package obdevex.com.cn.knowwater.net;

import obdevex.com.cn.knowwater.constant.Constant;

import android.os.Handler;
import android.os.Message;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.Delimiters;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.ReadTimeoutException;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.util.AttributeKey;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public class ComSocket {
    int port = Constant.SERVER_PORT;
    private Bootstrap bootstrap;
    private NioEventLoopGroup group;
    private Handler handler;
    private ReadHandler readHandler;
    /**
     * Used as Message.what for every reply; it stays -1 until setMessageType is called, and a
     * change applies to replies read after it.
     */
    private int msgWhat = -1;
    /** Set on a channel once a line has come back on it. */
    private static final AttributeKey<Boolean> REPLIED = AttributeKey.valueOf("replied");
    /**
     * 初始化socket
     */
    public ComSocket(int port, Handler handler) {
        this.port = port;
        this.handler = handler;
        // Fields are still null when a constructor runs, so these checks always create a new
        // group, handler and bootstrap for each instance.
        if(group == null) {
            group = new NioEventLoopGroup();
        }
        if(readHandler == null) {
            readHandler = new ReadHandler();
        }
        if(bootstrap == null) {
            bootstrap = new Bootstrap();
        }
        if(readHandler == null) {
            readHandler = new ReadHandler();
        }

        // Connects give up after 5000 ms, and that failure surfaces in communicate's catch block.
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000);
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel socketChannel) {
                ChannelPipeline channelPipeline = socketChannel.pipeline();
                //设置解码器
                channelPipeline.addLast("framer", new DelimiterBasedFrameDecoder(Integer.MAX_VALUE, Delimiters.lineDelimiter()));
                channelPipeline.addLast("decoder", new StringDecoder(CharsetUtil.UTF_8));
                //设置编码器
                channelPipeline.addLast("encoder", new StringEncoder(CharsetUtil.UTF_8));
                //设置超时 60秒时间内没有读操作就断开链接
                channelPipeline.addLast("readtime", new ReadTimeoutHandler(60, TimeUnit.SECONDS));
                // The same ReadHandler instance is added to every channel's pipeline, which Netty
                // allows only because the class is marked @Sharable.
                channelPipeline.addLast("handler", readHandler);
            }
        });
        bootstrap.group(group);
    }

    /**
     * Same setup as the other constructor, plus an optional server address; passing null keeps
     * Constant.SERVER_IP.
     */
    public ComSocket(int port, String ip, Handler handler) {
        this.port = port;
        this.handler = handler;
        if(group == null) {
            group = new NioEventLoopGroup();
        }
        if(readHandler == null) {
            readHandler = new ReadHandler();
        }
        if(bootstrap == null) {
            bootstrap = new Bootstrap();
        }
        if(readHandler == null) {
            readHandler = new ReadHandler();
        }
        // The ip field's initializer runs before this constructor body even though the field is
        // declared further down, so this assignment is not overwritten.
        if(ip != null)
            this.ip = ip;

        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000);
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel socketChannel) {
                ChannelPipeline channelPipeline = socketChannel.pipeline();
                //设置解码器
                channelPipeline.addLast("framer", new DelimiterBasedFrameDecoder(Integer.MAX_VALUE, Delimiters.lineDelimiter()));
                channelPipeline.addLast("decoder", new StringDecoder(CharsetUtil.UTF_8));
                //设置编码器
                channelPipeline.addLast("encoder", new StringEncoder(CharsetUtil.UTF_8));
                //设置超时 60秒时间内没有读操作就断开链接
                channelPipeline.addLast("readtime", new ReadTimeoutHandler(60, TimeUnit.SECONDS));
                channelPipeline.addLast("handler", readHandler);
            }
        });
        bootstrap.group(group);
    }
    /**
     * The value is read on Netty's event loop thread each time a reply arrives.
     */
    public void setMessageType(int wht){
        msgWhat = wht;
    }

    /**
     * The address is built afresh in each communicate call, so a new port applies from the next
     * request on.
     */
    public void setPort(int port){
        this.port = port;
    }

    @ChannelHandler.Sharable
    class ReadHandler extends SimpleChannelInboundHandler<String> {
        @Override
        protected void channelRead0(ChannelHandlerContext channelHandlerContext, String s) {
            // Marks the channel, so that a later read timeout on it is not reported as a missing
            // reply.
            channelHandlerContext.channel().attr(REPLIED).set(true);
            Message message = Message.obtain();
            message.what = msgWhat;
            message.obj = s;
            // Each decoded line becomes its own message, so a reply of several lines reaches the
            // Handler as several messages that all carry the same what.
            handler.sendMessage(message);
        }

        /** The read timeout is raised here, in the pipeline: 405 when the request had no reply. */
        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            if (cause instanceof ReadTimeoutException && !ctx.channel().hasAttr(REPLIED)) {
                handler.sendEmptyMessage(405);
            }
            // Passing the cause on lets the rest of the pipeline's exception handling run after
            // the 405 has been sent.
            super.exceptionCaught(ctx, cause);
        }
    }

    private String ip = Constant.SERVER_IP ;
    /**
     * @param request 链接请求报文
     */
    public void communicate(final String request) {
        // Each call starts its own thread, because sync() below blocks until the connection
        // succeeds or fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetSocketAddress socketAddress = new InetSocketAddress(ip, port);
                    //发起异步链接
                    Channel channel = bootstrap.connect(socketAddress).addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(ChannelFuture channelFuture) throws Exception {
                        }
                    }).sync().channel();

                    // The StringEncoder writes the string as UTF-8 bytes and adds no line end of
                    // its own.
                    channel.writeAndFlush(request);
                    channel.read();
                }catch (Exception e){
                    e.printStackTrace();
                    System.out.println("test socket 异常：" + e.toString());
                    // Errors map to codes by matching the exception text: 404 for a failed
                    // connection, 406 for a connect timeout. A read timeout comes later, in the
                    // pipeline: ReadHandler sends its 405.
                    // "ConnectException" is tested first, so any text that contains it gives 404.
                    // Other errors send nothing.
                    if(e.toString().contains("ConnectException")) {
                        handler.sendEmptyMessage(404);
                    } else if (e.toString().contains("ReadTimeoutException")) {
                        handler.sendEmptyMessage(405);
                    } else if (e.toString().contains("ConnectTimeoutException")) {
                        handler.sendEmptyMessage(406);
                    }
                }
            }
        }).start();
    }

    /**
     * 关闭client,意味者销毁也得销毁group
     */
    public void closeSocket() {
        // Nothing in this class creates the group again, so this instance cannot send after it has
        // been closed.
        if (group != null) {
            group.shutdownGracefully();
        }
    }

    public boolean isSocketClosed() {
        return group.isShutdown();
    }
}
