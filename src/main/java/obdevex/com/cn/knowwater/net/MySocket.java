/*
 * Sends a text request over Netty to the server at Constant.SERVER_IP and hands reply lines to a
 * caller-supplied Netty handler, not to an Android Handler. Each instance owns one event loop
 * group. initScoket builds the Bootstrap on first use, and on every call it replaces the pipeline
 * setup, so new channels use the latest handler. communicate connects on a fresh thread and writes
 * the request. closeSocket shuts the group down.
 */
package obdevex.com.cn.knowwater.net;

import obdevex.com.cn.knowwater.constant.Constant;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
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
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public class MySocket {
    int port = Constant.SERVER_PORT;
    private Bootstrap bootstrap;
    private NioEventLoopGroup group;

    /**
     * With both the port and a handler given, the bootstrap is ready for communicate straight
     * away.
     */
    public MySocket(int port,SimpleChannelInboundHandler<String> handler) {
        if(group == null) {
            group = new NioEventLoopGroup();
        }
        this.port = port;
        initScoket(handler);
    }

    /**
     * 初始化socket
     */
    public MySocket(SimpleChannelInboundHandler<String> handler) {
        if(group == null) {
            group = new NioEventLoopGroup();
        }
        initScoket(handler);
    }
    /**
     * No bootstrap is created here, so communicate needs initScoket or connnectService to be
     * called first; without a bootstrap the connect attempt throws inside the thread, and the
     * error is only printed.
     */
    public MySocket() {
        group = new NioEventLoopGroup();
    }

    public MySocket(int port) {
        this();
        this.port = port;
    }

    /**
     * Sets the handler for the replies, then sends the request.
     */
    public void connnectService(String request, SimpleChannelInboundHandler<String> handler) {
        initScoket(handler);
        communicate(request);
    }

    /**
     * The channel type and group are set only when the bootstrap is first built. The options and
     * initializer are reset on each call and only affect connections opened afterwards, never a
     * channel that is already open.
     */
    protected MySocket initScoket(SimpleChannelInboundHandler<String> handler) {
        if(bootstrap == null) {
            bootstrap = new Bootstrap();
            bootstrap.channel(NioSocketChannel.class);
            bootstrap.group(group);
        }
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        // Connects time out after 3000 ms, and the read timeout below closes a channel after 15
        // seconds without incoming data.
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 3000);
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel socketChannel) {
                ChannelPipeline channelPipeline = socketChannel.pipeline();
                //设置解码器
                channelPipeline.addLast("framer", new DelimiterBasedFrameDecoder(Integer.MAX_VALUE, Delimiters.lineDelimiter()));
                channelPipeline.addLast("decoder", new StringDecoder(CharsetUtil.UTF_8));
                //设置编码器
                channelPipeline.addLast("encoder", new StringEncoder(CharsetUtil.UTF_8));
                //设置超时 15秒时间内没有读操作就断开链接
                channelPipeline.addLast("readtime", new ReadTimeoutHandler(15, TimeUnit.SECONDS));
                // The caller's handler instance goes into every new pipeline, so a handler used
                // for more than one connection must be marked @Sharable for Netty to accept it.
                channelPipeline.addLast("handler", handler);
            }
        });

        return this;
    }

    /**
     * @param request 链接请求报文
     */
    public void communicate(final String request) {
        // The connect blocks in sync(), so it runs on its own thread, and results come back only
        // through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The port is configurable; the address is Constant.SERVER_IP.
                    Channel channel = bootstrap.connect(new InetSocketAddress(Constant.SERVER_IP, port)).addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(ChannelFuture channelFuture) throws Exception {
                            System.out.println("test 22操作完毕22");
                        }
                    }).sync().channel();

                    channel.writeAndFlush(request);
                    channel.read();
                } catch (Exception e) {
                    // sync() also rethrows a failed connect (server down, timeout, closed group).
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 关闭client,意味者销毁也得销毁group
     */
    public void closeSocket() {
        if (group != null) {
            group.shutdownGracefully();
        }
    }

    public boolean isSocketClosed() {
        return group.isShutdown();
    }
}
