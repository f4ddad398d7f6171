/*
 * Chooses a local IP address for the networking code, either a fixed address given to setAddress
 * or one picked from the host's network interfaces. Each interface address passes through
 * isAcceptable, which the three public flags steer. countAddresses and findAddress walk the
 * interfaces in the same order, so indices 0 to count-1 name the accepted addresses. A non-empty
 * fixed address overrides the scan: the count becomes 1 and findAddress returns it for any index.
 */
package com.obdevo.pushsdk.common.net;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import com.obdevo.pushsdk.common.util.Logger;

public class LocalAddresses {
   /**
    * The flags are read on every scan, so changing them between countAddresses and findAddress can
    * shift which address an index names.
    */
   public static boolean allowLoopback = false;
   public static boolean excludeIpv6 = false;
   public static boolean excludeIpv4 = false;

   /**
    * An empty string means no fixed address is set. hasAddress calls length on this value, so
    * setAddress must not be given null.
    */
   private static String address = "";

   public static final String getAddress() {
       return address;
   }

   public static final void setAddress(String addr) {
	   System.out.println("设置=======================================");
       address = addr;
   }

   private static final boolean hasAddress() {
       return address.length() > 0;
   }

   // Filters out loopback/link-local addresses and, if requested, a whole address family
   private static final boolean isAcceptable(InetAddress addr) {
       if (allowLoopback == false && (addr.isLoopbackAddress() || addr.isLinkLocalAddress())) return false;
       if (excludeIpv6 && addr instanceof Inet6Address) return false;
       if (excludeIpv4 && addr instanceof Inet4Address) return false;
       return true;
   }

   /**
    * Returns 1 when a fixed address is set, otherwise the number of accepted interface addresses.
    * If the enumeration fails, the error is logged and the count reached so far is returned.
    */
   public static final int countAddresses() {
       int count = 0;
       if (hasAddress()) { count = 1; System.out.println("已经分配接口");}
       else {
           try {
               Enumeration nifs = NetworkInterface.getNetworkInterfaces();
               while (nifs.hasMoreElements()) {
                   NetworkInterface nif = (NetworkInterface)nifs.nextElement();
                   Enumeration iaddrs = nif.getInetAddresses();
                   while (iaddrs.hasMoreElements()) {
                       InetAddress iaddr = (InetAddress)iaddrs.nextElement();
                       if (isAcceptable(iaddr)) count ++;
                   }
               }
           } catch (Exception e) {
               Logger.logException(e);
           }
       }
       return count;
   }

   /**
    * Skips number accepted addresses and returns the next one. For example, with accepted A, B, C
    * and number 1, A raises count to 1 and B is returned. A number at or past the count, or a
    * failed scan, gives "". A negative number returns the first accepted address.
    */
   public static final String findAddress(int number) {
       if (hasAddress()) return getAddress();
       int count = 0;
       try {
           Enumeration nifs = NetworkInterface.getNetworkInterfaces();
           while (nifs.hasMoreElements()) {
               NetworkInterface nif = (NetworkInterface)nifs.nextElement();
               Enumeration iaddrs = nif.getInetAddresses();
               while (iaddrs.hasMoreElements()) {
                   InetAddress iaddr = (InetAddress)iaddrs.nextElement();
                   if (isAcceptable(iaddr)) {
                       if (count < number) count ++;
                       else return iaddr.getHostAddress();
                   }
               }
           }
       } catch (Exception e) {
       }
       return "";
   }
}
