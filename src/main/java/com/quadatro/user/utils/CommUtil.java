/*
 * Gathers app-wide helpers behind one lazily created instance: money and date text formatting,
 * masking of card, ID, name and phone strings, cache and download folder lookup, file reading,
 * writing, copying and deletion, image compression with Base64 encoding, GZIP inflation, MD5
 * hashing, album saving, countdown text, time-range checks, a device identifier and a stored
 * location. Shared state is the static lastClickTime read by isRapidClick, the reused timeBuilder
 * in formatRemainingTime, and the app preferences behind setLocation and getLocation. Several file
 * helpers build on getCacheFile, and copyStreamToFile calls deleteContents to empty the target's
 * folder before writing.
 */
package com.quadatro.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.quadatro.user.MyApplication;
import com.socks.library.KLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * 通用方法工具类
 */

public class CommUtil {

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads that both saw null from each constructing one.
     */
    public static CommUtil getInstance() {
        if (instance == null) {
            synchronized (CommUtil.class) {
                if (instance == null) {
                    instance = new CommUtil();
                }
            }
        }

        return instance;
    }

    private CommUtil() {

    }

    /**
     * Volatile so that a thread reading a non-null value in getInstance's unlocked check also sees
     * the fully constructed object.
     */
    private static volatile CommUtil instance;

    /**
     * Static and shared by every caller, so taps on different screens count against the same
     * timer; it starts at 0, so the first call reports a slow click.
     */
    private static long lastClickTime;

    /**
     * Returns true when less than 2000 ms passed since the previous call, and records the time on
     * every call, rapid or not. Example: with the previous call at 10000 ms, a call at 11500 ms
     * gives true (1500 < 2000) and moves the mark to 11500, so a further call at 13000 ms also
     * gives true.
     */
    public boolean isRapidClick() {
        long curClickTime = System.currentTimeMillis();
        boolean isRapid = curClickTime - lastClickTime < 2000;
        lastClickTime = curClickTime;
        return isRapid;
    }

    public String nullToEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * Parses the text as a double and prints exactly two decimals with no grouping, e.g. "5" gives
     * "5.00" and "1234.5" gives "1234.50"; null, empty or unparsable text gives "0.00".
     */
    public String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            double d = Double.valueOf(money);
            return df.format(d);
        } catch (Exception e) {
            return "0.00";
        }
    }

    public String formatMoney(double money) {
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(money);
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * Turns an eight-character compact date into dashed form by cutting at 4 and 6, e.g.
     * "12345678" gives "1234-56-78"; the characters are not checked to be digits, and any other
     * length gives "".
     */
    public String formatCompactDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // The marker 长期 has no eight-character form, so it is mapped to the fixed value 0000-00-00
        // before the length check would reject it.
        if ("长期".equals(date)) {
            return "长期".equals(date) ? "0000-00-00" : "";
        }

        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(date) || date.length() != 8) return "";

        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6, 8);

        return sb.append(year).append("-").append(month).append("-").append(day).toString();
    }

    /**
     * Returns the text before the first dash, so "A-B" gives "A"; without a dash the result is an
     * error message rather than "", so callers cannot detect a bad range by checking for
     * emptiness.
     */
    public String getStartDate(String validDate) {
        if (TextUtils.isEmpty(validDate)) {
            return "";
        }
        if (validDate.contains("-")) {
            return validDate.substring(0, validDate.indexOf("-"));
        } else {
            return "有效期限格式有误";
        }

    }

    /**
     * Returns everything after the first dash, so "A-B" gives "B" and "A-B-C" gives "B-C"; input
     * without a dash gets the same error message as getStartDate.
     */
    public String getEndDate(String validDate) {
        if (TextUtils.isEmpty(validDate)) {
            return "";
        }
        if (validDate.contains("-")) {
            return validDate.substring(validDate.indexOf("-") + 1, validDate.length());
        } else {
            return "有效期限格式有误";
        }

    }

    /**
     * Accepts only strings of 16 or more characters and shows just the last four behind three
     * masked groups, e.g. "1234567812345678" gives "****    ****    ****    5678"; shorter or
     * empty input gives "".
     */
    public String maskBankCard(String bankCard) {
        if (TextUtils.isEmpty(bankCard) || bankCard.length() <= 15) return "";

        String last = bankCard.substring(bankCard.length() - 4, bankCard.length());

        return "****    ****    ****    " + last;
    }

    /**
     * Inserts a space before every index divisible by 4 except 0, so a 19-character number becomes
     * groups of 4, 4, 4, 4 and 3; strings of 15 characters or fewer give "". getTextWithoutSpaces
     * removes these spaces again.
     */
    public String groupBankCardNumber(String bankCard) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(bankCard) || bankCard.length() <= 15) return sb.toString();

        for (int i = 0; i < bankCard.length(); i++) {
            if (0 != i && i % 4 == 0) {
                sb.append(" ");
            }
            char c = bankCard.charAt(i);
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Requires exactly 18 characters; keeps the first 3 and last 2 with 13 asterisks between them,
     * so the output is also 18 characters long.
     */
    public String maskIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard) || idCard.length() != 18) return "";

        String first = idCard.substring(0, 3);
        String last = idCard.substring(idCard.length() - 2, idCard.length());

        return first + "*************" + last;
    }

    /**
     * Keeps the first character and replaces each later one with an asterisk, e.g. "abc" gives
     * "a**"; names of one character or fewer give "".
     */
    public String maskName(String name) {
        if (TextUtils.isEmpty(name) || name.length() <= 1) return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i > 0) {
                sb.append('*');
            } else {
                sb.append(c);
            }

        }
        return sb.toString();
    }

    /**
     * Requires exactly 11 characters and masks indices 3 to 6, e.g. "12345678901" gives
     * "123****8901".
     */
    public String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (i > 2 && i < 7) {
                sb.append('*');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Chooses the app's external cache when external storage is mounted or built in, otherwise the
     * internal cache, and appends uniqueName; only a path is built, the folder is not created.
     */
    public File getCacheFile(Context context, String uniqueName) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 获取图像的保存目录：Download/crop_pic
     */
    public String getCropPicDir() {
        // Returns "" whenever the public Downloads folder or the crop_pic folder inside it is not
        // writable, so callers must check for an empty path before using it.
        String picDir = "";
        File downLoadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        File picDirFile = null;

        // 判断文件夹是否可写
        if (downLoadsFolder.canWrite()) {
            picDirFile = new File(downLoadsFolder.getPath() + "/" + "crop_pic");
        }
        if (null != picDirFile) {
            if (!picDirFile.exists()) {
                picDirFile.mkdirs();// 创建文件夹
            }
            if (picDirFile.canWrite()) {
                picDir = picDirFile.getPath();
            }
        }

        return picDir;
    }


    /**
     * Reads the whole file into one array sized by file.length(), so the file must fit in memory
     * and in int range, then hands the bytes to the package's Base64.encode.
     */
    public String encodeFileToBase64(String path) throws Exception {
        File file = new File(path);
        FileInputStream inFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inFile.read(buffer);
        inFile.close();
        String fileName = Base64.encode(buffer);
        return fileName;
    }

    /**
     * 将图片文件（指定路径）压缩后转换成Base64编码
     */
    public String compressImageToBase64(Context context, String path, int quality) {
        // Loads the image through PictureHelper, writes a compressed copy under the cache image
        // folder with a timestamp name, and encodes that copy; null is returned when reading the
        // copy back fails.
        Uri uri = Uri.fromFile(new File(path));
        File cacheDir = getCacheFile(context, "image");
        File imageFile = new File(cacheDir, generateImageFileName());

        File compressedImage = CompressImageUtils.compress(PictureHelper.loadImage(context, uri), imageFile.getAbsolutePath(), quality);

        try {
            String encoded = encodeFileToBase64(compressedImage.getAbsolutePath());
            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Names have one-second resolution, so two images made in the same second share a name and the
     * later one replaces the earlier.
     */
    private String generateImageFileName() {
        String pattern = "yyyy-MM-dd_HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date()) + ".jpg";
    }

    /**
     * GZIP解压缩
     */
    public byte[] gunzip(byte[] bytes) {
        // Inflates in 1024-byte chunks into a growing buffer; input that is not valid GZIP, or any
        // read error, makes the method return null instead of throwing.
        byte[] unGZipBytes = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            GZIPInputStream gis = new GZIPInputStream(bais);
            byte[] buf = new byte[1024];
            int num;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            while ((num = gis.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, num);
            }

            unGZipBytes = bos.toByteArray();

            bos.flush();
            bos.close();
            gis.close();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return unGZipBytes;
    }

    /**
     * Deletes a file, or a directory together with its whole subtree; a path that does not exist
     * is left alone.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            // Each child is removed recursively first, since File.delete on a directory succeeds
            // only when it is empty.
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Unlike deleteRecursively, only files are deleted: the given directory and every subdirectory
     * under it stay in place, just emptied of files.
     */
    public void deleteContents(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteContents(child);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 更新媒体库(根据相对路径删除)
     */
    public void removeMediaByPath(Context context, String selfPath) {
        // Deletes image-store rows whose DATA column starts with selfPath; the trailing % makes
        // LIKE a prefix match, and any % or _ inside selfPath also acts as a wildcard.
        String where = MediaStore.Images.Media.DATA
                + " like ?";
        int deleteRows = context.getContentResolver().delete(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{selfPath + "%"});
        if (deleteRows > 0) {
            KLog.e("媒体库更新成功！");
        }

    }

    /**
     * Takes ownership of inputStream: the try-with-resources closes it together with the file
     * streams. An existing parent folder first has every file under it deleted, including siblings
     * of outputFile, so the target folder must be dedicated to this output.
     */
    public void copyStreamToFile(InputStream inputStream, File outputFile) throws Exception {

        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        } else {
            // 先清理已有的文件
            deleteContents(outputFile.getParentFile());
        }

        try (InputStream input = inputStream;
             FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
             BufferedInputStream inputBuffer = new BufferedInputStream(input)) {
            byte[] buff = new byte[1024];

            int len = 0;
            while ((len = inputBuffer.read(buff)) != -1) {
                fileOutputStream.write(buff, 0, len);
            }
        }
    }

    public byte[] readFileToBytes(File file) throws Exception {
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;

        while ((n = fis.read(b)) != -1) {
            bos.write(b, 0, n);
        }
        fis.close();

        byte[] data = bos.toByteArray();
        bos.close();

        return data;
    }

    /**
     * Writes the bytes to <cache>/dir/filename, creating the folders if needed and replacing any
     * existing file of that name.
     */
    public File saveBytesToFile(Context context, byte[] bytes, String dir, String filename) throws Exception {
        File tempFile = new File(getCacheFile(context, dir), filename);
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }

        try (FileOutputStream fos = new FileOutputStream(tempFile);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            bos.write(bytes);
        }

        return tempFile;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits.
     */
    public String md5(String resource) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(resource.getBytes());
        byte[] bytes = messageDigest.digest();
        StringBuffer buf = new StringBuffer();
        int i;
        for (byte aByte : bytes) {
            i = aByte;
            // Java bytes are signed, so 256 is added to map -128..-1 onto 128..255; values below
            // 16 get a leading zero so each byte is two digits, e.g. byte 10 gives "0a" and byte
            // -1 gives "ff".
            if (i < 0) {
                i += 256;
            }
            if (i < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(i));
        }
        return buf.toString().toLowerCase();
    }


    /**
     * 保存图片到系统相册
     */
    public void saveBitmapToAlbum(WeakReference<Activity> activity, Bitmap bitmap, String fileName) {
        // Writes the bitmap as a quality-90 JPEG to DCIM/Camera/<fileName>.jpg under external
        // storage; an exception during the write is caught and the later steps still run.
        String dir = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

        FileOutputStream out = null;
        File file = null;
        String filePath = null;
        try {
            file = new File(dir, fileName + ".jpg");
            filePath = file.toString();

            out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Only the gallery insert, scan broadcast and toast need the activity, and they run only
        // while it is still held and not finishing; the file write above happens regardless.
        if (null != activity && null != activity.get() && !activity.get().isFinishing()) {
            // 插入系统相册
            MediaStore.Images.Media.insertImage(activity.get().getContentResolver(), bitmap, filePath, null);
            // 插入后发送广播更新图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            activity.get().sendBroadcast(intent);
            // 弹出提示：图片已保存
            Toast.makeText(activity.get(), "图片已保存", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * One builder shared by every call on the singleton; formatRemainingTime clears it before each
     * use, and toString hands back an independent string.
     */
    private StringBuilder timeBuilder = new StringBuilder();

    /**
     * Whole hours are shown first. 3725 s gives "1小时2分钟5秒", 3600 s gives "1小时0分钟0秒", and
     * exactly 60 s gives "1分钟0秒".
     */
    public String formatRemainingTime(int leftSeconds) {
        if (null != timeBuilder && 0 != timeBuilder.length()) {
            timeBuilder.delete(0, timeBuilder.length());
        }
        int s = 0;
        int min = 0;
        int h = 0;

        // Seconds below 60 skip this step, so 59 gives "剩余：0分钟59秒": minutes are always printed,
        // hours only when nonzero.
        if (leftSeconds >= 60) {
            min = leftSeconds / 60;
            leftSeconds = leftSeconds % 60;
        }

        if (min >= 60) {
            h = min / 60;
            min = min % 60;
        }

        s = leftSeconds;
        timeBuilder.append("剩余：");
        if (h > 0) {
            timeBuilder.append(h).append("小时");
        }
        return timeBuilder.append(min).append("分钟").append(s).append("秒").toString();


    }

    /**
     * Encodes as PNG, which is lossless, so the quality argument of 100 does not change the bytes;
     * when needRecycle is true the bitmap is recycled right after encoding and must not be drawn
     * or used again.
     */
    public byte[] bitmapToPngBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] compressedBytes = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return compressedBytes;
    }

    /**
     * Removes plain space characters only, e.g. "1234 5678" gives "12345678", which undoes
     * groupBankCardNumber's grouping.
     */
    public String getTextWithoutSpaces(EditText tv) {
        return tv.getText().toString().replace(" ", "");
    }

    /**
     * 判断当前时间 是否在start 和 end 范围内
     * start 和 end 格式：yyyy-MM-dd HH:mm:ss
     *
     * @return true 在范围内，false 不在范围内
     */
    public boolean isInTimeRange(String start, String end) {

        // Both ends count as inside the range; null arguments or text that does not parse with the
        // pattern give false.
        if (null == start || null == end) return false;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {

            Date dateStart = format.parse(start);
            Date dateEnd = format.parse(end);

            Date currentTime = new Date();

            long curTimestamp = currentTime.getTime();
            long startTimestamp = dateStart.getTime();
            long endTimestamp = dateEnd.getTime();

            if (curTimestamp >= startTimestamp && curTimestamp <= endTimestamp) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads the IMEI of slots 0 and 1 through reflection on getImei(int); any exception, such as a
     * missing method or permission, and the case where both slots are empty, fall back to
     * getFallbackDeviceId.
     */
    public String getImei() {
        Context ctx = MyApplication.appContext;

        TelephonyManager phoneMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneMgr == null) {
            return getFallbackDeviceId();
        }

        try {
            //双卡手机
            Method method = phoneMgr.getClass().getMethod("getImei", int.class);
            if (method == null) return getFallbackDeviceId();

            String imei1 = (String) method.invoke(phoneMgr, 0);
            String imei2 = (String) method.invoke(phoneMgr, 1);

            // When one slot is empty, the other slot's value is returned, or the fallback id when
            // both are empty.
            if (TextUtils.isEmpty(imei2)) return TextUtils.isEmpty(imei1) ? getFallbackDeviceId() : imei1;
            if (TextUtils.isEmpty(imei1)) return imei2;

            if (!TextUtils.isEmpty(imei1)) {
                // With both slots filled, the lexicographically smaller value wins, so the result
                // does not depend on which slot reports which value, e.g. "A1" and "B2" give "A1".
                String imei = imei1.compareTo(imei2) > 0 ? imei2 : imei1;
                LogUtil.log("IMEI生成", "getDeviceIMEI");
                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getFallbackDeviceId();
        }
        return getFallbackDeviceId();

    }

    /**
     * Builds a 15-character id: "86" followed by 13 digits, each the length of one Build field
     * modulo 10, e.g. a MODEL of 12 characters contributes 2. Because the left operand is already
     * a String, each int is appended as text rather than summed. Devices with identical build
     * properties get identical ids.
     */
    private String getFallbackDeviceId() {
        LogUtil.log("IMEI生成", "getUniquePsuedoID");
        String imei = "86";
        imei = imei + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +

                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +

                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +

                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +

                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +

                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +

                Build.USER.length() % 10;
        return imei;
    }

    /**
     * Stores the text under "myLocation" in the app preferences; apply writes to disk
     * asynchronously but updates the in-memory value at once, so getLocation sees it immediately
     * and returns "" when nothing was stored.
     */
    public void setLocation(String location) {
        MyApplication.preferences.edit().putString("myLocation", location).apply();
    }

    public String getLocation() {
        return MyApplication.preferences.getString("myLocation", "");
    }

    /**
     * 四舍五入保留两位小数, 如 0.3 - 0.1 得 "0.20" 而非 0.19999999999999998, 与其他金额同样显示两位小数
     */
    public String round(double value) {
        // Math.round works in cents and returns a long, e.g. 12.346 becomes 1235 and then 12.35
        // after dividing by 100.0; formatMoney then pads to two decimals.
        return formatMoney(Math.round(value * 100) / 100.0);
    }

    /**
     * 把图片压缩(质量 30)到缓存的 image 目录, 返回压缩后文件的路径
     */
    public String compressImage(String path) {
        // Creates the cache image folder before compressing, since the compressor writes the
        // output file into it; the compressed file's path is returned.
        Context context = MyApplication.appContext;
        File imageFile = new File(getCacheFile(context, "image"), generateImageFileName());
        imageFile.getParentFile().mkdirs();
        return CompressImageUtils.compress(PictureHelper.loadImage(context, Uri.fromFile(new File(path))),
                imageFile.getAbsolutePath(), 30).getAbsolutePath();
    }
}
