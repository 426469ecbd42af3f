/*
 * Loads a picture from a file path or a content Uri, turns it upright from its EXIF orientation,
 * shrinks it when its JPEG encoding exceeds a byte limit, and tags it with a random id. Both
 * constructors run the same chain: rotatePicture, then compressBitmap, then createMediaUID.
 * Rotation must come first because compressBitmap may overwrite the file at the image path with a
 * JPEG from Bitmap.compress, which carries no EXIF orientation. The Uri constructor first copies
 * the source into a new file so that the later steps can work on a path.
 */
package com.zalvavel.memo.model.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.zalvavel.memo.model.util.HFCommon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class HFPicture {
	public final String TAG = getClass().getName();
	private String mMediaUID;
	/**
	 * Byte limit for the encoded JPEG in compressBitmap and for the in-memory size in
	 * compressPicture; compressBitmap runs only during construction, so setting this later affects
	 * only compressPicture.
	 */
	private int mBitmapSize = 1024 * 1024;// 1MB
	private Bitmap mBitmap;
	private String mImgPath;
	/**
	 * Only stored and returned through its accessors; nothing in this class reads it.
	 */
	private int mTryTimes = 0;
	
	public HFPicture() {

	}

	public HFPicture(String imgPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		int widthDivide = 800;
		int heightDivide = options.outHeight * widthDivide / options.outWidth;
		// The sample size is the width over 800 by integer division, e.g. 3264 wide gives 4 and a
		// decode about 816 wide; images under 800 wide give 0, which the decoder treats as 1, so
		// they are not subsampled.
		options.inSampleSize = options.outWidth / widthDivide;
		Log.i(TAG, "********************Height = " + options.outHeight);
		Log.i(TAG, "********************Width = " + options.outWidth);
		Log.i(TAG, "********************inSampleSize = " + options.inSampleSize);
		options.outHeight = heightDivide;
		options.outWidth = widthDivide;
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inPreferredConfig = null;
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
		mImgPath = imgPath;
		// The subsampled bitmap is rotated and then checked against the limit; the file at imgPath
		// is replaced only when compressBitmap finds the image over the limit.
		mBitmap = rotatePicture(imgPath, bitmap);
		mBitmap = compressBitmap(mBitmap, imgPath, 0);
		createMediaUID();
	}

	// 这里要对图片进行处理=>拍照上传或从相册选择上传
	public HFPicture(Uri imagUri, Context context) {
		Bitmap bitmap = null;
		// The copy goes to a new file named from the current time under the path HFCommon
		// supplies, so each pick gets its own file, which compressBitmap may later rewrite.
		mImgPath = HFCommon.GetInit().GetCurrentPicturePath() + "hr"
				+ System.currentTimeMillis() + ".jpg";
		try {
			// 原图先存到 mImgPath，方向从原图的 EXIF 读
			InputStream in = context.getContentResolver().openInputStream(imagUri);
			FileOutputStream out = new FileOutputStream(mImgPath);
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			// Decoded at full resolution, without the subsampling the path constructor uses.
			bitmap = BitmapFactory.decodeFile(mImgPath);
		} catch (IOException exp) {
			exp.printStackTrace();
		}

		// On a copy or decode failure mBitmap stays null, but a media id is still created below.
		if (bitmap != null) {
			mBitmap = rotatePicture(mImgPath, bitmap);
			mBitmap = compressBitmap(mBitmap, mImgPath, 0);
		}
		createMediaUID();
	}

	/**
	 * Returns the bitmap unchanged and leaves the file alone when its quality-100 JPEG fits
	 * mBitmapSize. Otherwise it scales, re-encodes and writes the bytes to imgPath, then returns a
	 * bitmap decoded from those bytes so that it matches what was saved.
	 */
	private Bitmap compressBitmap(Bitmap tempBitmap, String imgPath,
			int duration) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int bitMapSize = baos.toByteArray().length;
		if (baos.toByteArray().length > mBitmapSize) {
			float width = tempBitmap.getWidth();
			float height = tempBitmap.getHeight();
			// Only wider images are scaled, to width 800 with the same ratio on both axes, e.g.
			// 1600x1200 becomes 800x600; if createBitmap fails, the unscaled bitmap goes on.
			if (tempBitmap.getWidth() > 800) {
				float newWidth = 800;
				// 取得想要缩放的matrix参数
				float ratePic = newWidth / width;
				Matrix matrix = new Matrix();
				matrix.postScale(ratePic, ratePic);

				int intWidth = (int) width;
				int intHeight = (int) height;
				try {
					tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0,
							intWidth, intHeight, matrix, true);
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}

			baos.reset();
			tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			bitMapSize = baos.toByteArray().length;
			if (baos.toByteArray().length > mBitmapSize) {
				// Quality is scaled by the limit over the size in one pass, e.g. 1,572,864 bytes
				// against 1,048,576 gives 0.667 and quality 66; the result is not checked again.
				double dRate = (double) mBitmapSize / bitMapSize;
				baos.reset();
				tempBitmap.compress(Bitmap.CompressFormat.JPEG,
						(int) (100 * dRate), baos);
			}
			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());
			tempBitmap = BitmapFactory.decodeStream(isBm, null, null);
			FileOutputStream fileOutput;
			try {
				// The encoded bytes overwrite imgPath, which for the path constructor is the
				// caller's own file.
				fileOutput = new FileOutputStream(imgPath);
				baos.writeTo(fileOutput);
				fileOutput.close();
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		return tempBitmap;
	}

	/**
	 * A random UUID with its hyphens removed, giving 32 hex characters.
	 */
	private void createMediaUID() {
		UUID uuid = UUID.randomUUID();
		mMediaUID = uuid.toString();
		mMediaUID = mMediaUID.replace("-", "");
	}

	/**
	 * Only the three plain rotation orientations are honoured; any other EXIF value, a missing tag
	 * read as 0, or an unreadable file gives 0 degrees.
	 */
	private Bitmap rotatePicture(String imgPath, Bitmap bitmap) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imgPath);
		} catch (IOException exp) {
			exp.printStackTrace();
		}
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				degree = 0;
			}
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		int x = 0;
		int y = 0;
		return Bitmap.createBitmap(bitmap, x, y, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Encodes at JPEG quality 100; closing a ByteArrayOutputStream does not discard its buffer, so
	 * toByteArray still returns the data.
	 */
	public byte[] getBitmapByte(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException exp) {
			exp.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * Scales uniformly to 96 pixels wide, e.g. 960x720 to 96x72; returns null for null input or
	 * when createBitmap throws.
	 */
	public Bitmap compressSmallestPicture(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		float newWidth = 96;
		// 取得想要缩放的matrix参数
		float ratePic = newWidth / width;
		Matrix matrix = new Matrix();
		matrix.postScale(ratePic, ratePic);

		int intWidth = (int) width;
		int intHeight = (int) height;
		Bitmap temBitmap = null;
		try {
			temBitmap = Bitmap.createBitmap(bitmap, 0, 0, intWidth, intHeight,
					matrix, true);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return temBitmap;
	} 

	@Deprecated
	public Bitmap compressPicture(Bitmap bitmap, String imgPath) {
		String path = imgPath.replace(":", "/");
		int bitMapSize = GetBitmapSize(bitmap);
		if (GetBitmapSize(bitmap) > mBitmapSize) {
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			if (bitmap.getWidth() > 800) {
				float newWidth = 800;
				// 取得想要缩放的matrix参数
				float ratePic = newWidth / width;
				Matrix matrix = new Matrix();
				matrix.postScale(ratePic, ratePic);

				int intWidth = (int) width;
				int intHeight = (int) height;
				try {
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, intWidth,
							intHeight, matrix, true);
				} catch (Exception exp) {
					exp.printStackTrace();
				}

			}

			bitMapSize = GetBitmapSize(bitmap);

			if (bitMapSize > mBitmapSize) {
				FileOutputStream fileOutput = null;
				try {
					fileOutput = new FileOutputStream(path);
					double dRate = (double) mBitmapSize / bitMapSize;
					bitmap.compress(Bitmap.CompressFormat.JPEG,
							(int) (100 * dRate), fileOutput);

				} catch (FileNotFoundException exp) {
					exp.printStackTrace();
				} finally {
					if (fileOutput != null) {
						try {
							fileOutput.flush();
							fileOutput.close();
						} catch (IOException exp) {
							exp.printStackTrace();
						}
					}
				}
			}
		}
		return bitmap;
	}

	@Deprecated
	private int GetBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// API 19
			return bitmap.getAllocationByteCount();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		} else {
			int size = bitmap.getRowBytes() * bitmap.getHeight();
			return size;
		}
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public String getmMediaUID() {
		return mMediaUID;
	}

	public void setmMediaUID(String mMediaUID) {
		this.mMediaUID = mMediaUID;
	}

	public String getmImgPath() {
		return mImgPath;
	}

	public void setmImgPath(String mImgPath) {
		this.mImgPath = mImgPath;
	}

	public int getmTryTimes() {
		return mTryTimes;
	}

	public void setmTryTimes(int mTryTimes) {
		this.mTryTimes = mTryTimes;
	}

	public int getmBitmapSize() {
		return mBitmapSize;
	}

	public void setmBitmapSize(int mBitmapSize) {
		this.mBitmapSize = mBitmapSize;
	}

}
