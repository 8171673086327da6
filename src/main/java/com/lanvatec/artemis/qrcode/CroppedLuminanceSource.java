/*
 * Presents a rectangle of a larger luminance buffer to ZXing as a LuminanceSource, so decoding
 * reads only the cropped area. The buffer holds one byte per pixel in row-major order, dataWidth
 * bytes per row. The constructor records the crop origin; getRow and getMatrix then index into the
 * shared buffer at (top + y) * dataWidth + left + x. toBitmap turns the same crop into an opaque
 * grey ARGB image.
 */
package com.lanvatec.artemis.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 用于识别图片，裁减图片类，剪切二维码区域的图片
 */
public final class CroppedLuminanceSource extends LuminanceSource {
  private final byte[] data;
  private final int dataWidth;
  private final int dataHeight;
  private final int left;
  private final int top;

  public CroppedLuminanceSource(byte[] data, int dataWidth, int dataHeight,
      int left, int top, int width, int height) {//自定义了7个形参构造函数
    super(width, height);//调用父类的构造函数
    // For example, dataWidth 640 with left 600 and width 50 gives 650 > 640, so the constructor
    // throws.
    if (left + width > dataWidth || top + height > dataHeight) {//判断裁剪区域是否超出原始图片范围
      throw new IllegalArgumentException(
          "Crop rectangle does not fit within image data.");
    }
    this.data = data;//把数据付给全局变量
    this.dataWidth = dataWidth;
    this.dataHeight = dataHeight;
    this.left = left;
    this.top = top;
  }

  public Bitmap toBitmap() {
    int width = getWidth();
    int height = getHeight();
    int[] pixels = new int[width * height];//裁剪后的像素数组
    byte[] yuv = data;//原始数据
    int inputOffset = top * dataWidth + left;//裁剪区域起点在原始数据中的偏移

    for (int y = 0; y < height; y++) {//求出图片的位图
      int outputOffset = y * width;//在一行上的序号
      for (int x = 0; x < width; x++) {//在一列的序号
        int grey = yuv[inputOffset + x] & 0xff;
        // Multiplying by 0x00010101 copies the grey byte into red, green and blue, e.g. grey 0x80
        // becomes 0x808080, and OR-ing 0xFF000000 makes the pixel opaque.
        pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
      }
      inputOffset += dataWidth;//移到原始数据的下一行
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);//创建图片
    return bitmap;
  }

  @Override
  public byte[] getRow(int y, byte[] row) {//获得某一行的数据，在图片长宽的最大和最小值之间。
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException(
          "Requested row is outside the image: " + y);
    }
    int width = getWidth();
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    // For example, with dataWidth 640, top 100 and left 50, row y 2 is copied from offset 102 *
    // 640 + 50 = 65330.
    System.arraycopy(data, (y + top) * dataWidth + left, row, 0, width);
    return row;
  }

  @Override
  public byte[] getMatrix() {
    int width = getWidth();//得到图片的长，宽。
    int height = getHeight();

    // When the crop covers the whole image, the buffer passed to the constructor is returned
    // itself rather than a copy.
    if (width == dataWidth && height == dataHeight) {
      return data;
    }

    int area = width * height;
    byte[] matrix = new byte[area];
    int inputOffset = top * dataWidth + left;

    // A crop as wide as the buffer must have left 0, so its rows lie back to back in data and a
    // single copy of width * height bytes suffices.
    if (width == dataWidth) {//数据的长度和图片的一致。
      System.arraycopy(data, inputOffset, matrix, 0, area);
      return matrix;
    }
    byte[] yuv = data;//数据和图片的不和同，裁减到需要数据
    // Otherwise each row is copied separately, and inputOffset skips the full buffer width to
    // reach the next cropped row.
    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
      inputOffset += dataWidth;
    }
    return matrix;
  }

  @Override
  public boolean isCropSupported() {
    return true;
  }
}
