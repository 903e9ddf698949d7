/*
 * Finds a local IPv4 address by walking every network interface and each of its addresses, and
 * returns the first non-loopback one it finds.
 */
package com.velberia.commons.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * IP工具.
 */
public class IPUtil {

	/**
	 * 本机IPv4地址, 有非回环地址时取非回环地址.
	 */
	public static String getLocalIp() {
		// Fallback for when there are no interfaces or only loopback IPv4 addresses; each loopback
		// IPv4 address seen replaces it.
		String loopback = "127.0.0.1";
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while(nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addresses = nis.nextElement().getInetAddresses();
				while(addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if(address instanceof Inet4Address) {
						if(!address.isLoopbackAddress()) {
							return address.getHostAddress();
						}
						loopback = address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// If listing the interfaces fails, the error is printed and the loopback value found
			// so far is returned.
			e.printStackTrace();
		}
		return loopback;
	}
}
