/*
 * Resolves a domain and picks the first of its IPv4 addresses that accepts a TCP connection.
 * parser starts one CheckHostRunnble thread per IPv4 address, while the calling thread polls
 * parserIp. Each probe writes parserIp when its connect succeeds and the field is still empty.
 * Every call on one instance shares that field.
 */
package com.Player.web.websocket;

import android.text.TextUtils;

import com.Player.Source.LogOut;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/** 域名解析：取域名指向的IPv4地址中连接最快的一个 */
public class DomainParser {


    /**
     * The port probed by the one-argument parser and by the fallback probe when no IPv4 address is
     * found.
     */
    public int parserPort = 8888;

    /** 直接执行解析，会阻塞调用线程 */
    public String parser(final String domain) {
        this.domain = domain;
        try {
            InetAddress[] addresses = DomainParser.getAllByName(domain);

            boolean hasIPV4 = false;
            for (int i = 0; i < addresses.length; i++) {
                if (addresses[i] instanceof Inet4Address) {
                    // 尝试连接域名指向的IP地址，获取连接速度最快的IP并保存起来
                    new Thread(new CheckHostRunnble(addresses[i].getHostAddress(),parserPort)).start();
                    hasIPV4 = true;
                } else {
                    LogOut.d("DomainParser", "存在ipv6地址：" + addresses[i] + " 丢弃");
                }
            }


            if (hasIPV4 == false) {
                new Thread(new CheckHostRunnble(domain,parserPort)).start();
            }
            // Polls every 100 ms while parserIp is empty, for at most 101 rounds or about 10.1 s.
            // It returns as soon as a probe succeeds, or returns an empty string if none does.
            // parserIp is not reset first, so a value left from an earlier call ends the wait at
            // once.
            int i = 0;
            while (TextUtils.isEmpty(parserIp) && i <= 100) {
                Thread.sleep(100);
                i++;
            }


        } catch (UnknownHostException e) {
            // An unresolvable domain returns parserIp unchanged, which is empty on a fresh
            // instance.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return parserIp;
    }

    /** 直接执行解析，会阻塞调用线程 */
    public String parser(final String domain, int port) {
        this.domain = domain;
        try {
            InetAddress[] addresses = DomainParser.getAllByName(domain);

            boolean hasIPV4 = false;
            for (int i = 0; i < addresses.length; i++) {
                if (addresses[i] instanceof Inet4Address) {
                    // 尝试连接域名指向的IP地址，获取连接速度最快的IP并保存起来
                    new Thread(new CheckHostRunnble(addresses[i].getHostAddress(), port)).start();
                    hasIPV4 = true;
                } else {
                    LogOut.d("DomainParser", "存在ipv6地址：" + addresses[i] + " 丢弃");
                }
            }


            if (hasIPV4 == false) {
                // Fallback probe uses parserPort, not port.
                new Thread(new CheckHostRunnble(domain, parserPort)).start();
            }
            int i = 0;
            while (TextUtils.isEmpty(parserIp) && i <= 100) {
                Thread.sleep(100);
                i++;
            }


        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return parserIp;
    }

    /**
     * Times one TCP connect to host and port; probes run in parallel, so the quickest to connect
     * normally claims parserIp.
     */
    class CheckHostRunnble implements Runnable {


        String host;
        int port;


        public CheckHostRunnble(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            Socket socket = new Socket();
            try {
                long startTime = System.currentTimeMillis();

                InetSocketAddress socketAddress = new InetSocketAddress(host, port);
                // The 8-second connect timeout is shorter than the caller's wait of about 10 s, so
                // a slow address can still succeed before parser returns.
                socket.connect(socketAddress, 8000);

                long endTime = System.currentTimeMillis();
                LogOut.d("DomainParser", "连接" + host + "耗时:" + (endTime - startTime) + "毫秒");

                if (TextUtils.isEmpty(parserIp)) {
                    LogOut.d("DomainParser", "域名解析到连接速度最快的IP:" + host);
                    parserIp = host;
                }
            } catch (IOException e) {
                LogOut.w("DomainParser", "连接" + host + "超时！ " + e.toString());
                e.printStackTrace();
            } finally {
                try {
                    // The socket is closed whether or not the connect succeeded; only the host
                    // string is kept.
                    socket.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
    }


    String domain = "";
    public String parserIp = "";

    /**
     * Throws UnknownHostException when the name cannot be resolved.
     */
    public static InetAddress[] getAllByName(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }

}
