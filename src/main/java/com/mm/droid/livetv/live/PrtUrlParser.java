package com.mm.droid.livetv.live;

import com.mm.droid.livetv.account2.AccountManager;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PrtUrlParser {

    public static PrtUrlInfo parse(String prtUrl){

        try{
            if(prtUrl.startsWith("brt")){
                return null;
            }

            int method = AccountManager.getInstance().getCfgInt("prt_url_parser_method",1);
            if(method == 0){
                return null;
            }

            String flat = prtUrl.substring(prtUrl.indexOf("://t=")+5);
            PrtUrlInfo info = new PrtUrlInfo();

            int sPos = flat.indexOf(";s=");
            info.tracker = flat.substring(0,sPos);

            String t = flat.substring(sPos+3);
            int slashPos = t.indexOf('/');
            info.seeder= t.substring(0,slashPos);
            //params and channel
            String justChannel = t.substring(slashPos);
            int qPos = justChannel.indexOf('?');
            info.channel = justChannel.substring(0,qPos);

            String params = justChannel.substring(qPos+1);

            String [] parr = params.split("&");
            // The token stays empty when no token parameter is present, so it is never null in a
            // returned PrtUrlInfo.
            String token = "";
            Map<String,String> other = new HashMap<>();
            for(String p:parr){

                // A parameter without '=' gets an empty value. Duplicate keys keep the last value.
                int onPos = p.indexOf('=');
                // Keys and values are URL-decoded as UTF-8, so "%20" becomes a space and "+" also
                // becomes a space.
                String key = URLDecoder.decode(onPos < 0 ? p : p.substring(0,onPos), "UTF-8");
                String value = onPos < 0 ? "" : URLDecoder.decode(p.substring(onPos+1), "UTF-8");
                if("token".equals(key)){
                    token = value;
                }else{
                    other.put(key,value);
                }
            }

            info.token = token;
            info.other = other;

            return info;
        }catch (Exception e){
            return null;
        }
    }

    public static class PrtUrlInfo{
        public String tracker;
        public String seeder;
        public String token;
        public String channel;
        public Map<String,String> other;

        @Override
        public String toString() {
            return "PrtUrlInfo{" +
                    "tracker='" + tracker + '\'' +
                    ", seeder='" + seeder + '\'' +
                    ", token='" + token + '\'' +
                    ", channel='" + channel + '\'' +
                    ", other=" + other +
                    '}';
        }
    }
}
