package com.sydetro.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;

import java.util.List;

public class TextRecognitionActivity {
	/**
	 * Calculates the number of line rectangles in all text blocks.
	 */   
	private static int getNumLineRects(x2.a_2 textBlock) {
		int numBlockRect = 0;
		
		textBlock.a();
		
		List<x2.a_2.e_2> textBlockList = textBlock.b();
		for (x2.a_2.e_2 blockBlock : textBlockList) {
			blockBlock.f();
			blockBlock.b();
			blockBlock.a();
			
			List<x2.a_2.b_2> lineList = blockBlock.e();
			numBlockRect += lineList.size();
		}	
		return numBlockRect;
	}

	private static Rect[]  processTextBlock(x2.a_2 textBlock) {
		// The first pass counts lines to size the array. The second pass fills it in the same
		// order, so both passes must walk the same lists identically or the index will go out of
		// bounds.
		int numBlockRect = getNumLineRects(textBlock);
		
		Rect[] textBlockRects = new Rect[numBlockRect];
		
		int index = 0;
		
		textBlock.a();
		List<x2.a_2.e_2> textBlockList = textBlock.b();
		for (x2.a_2.e_2 blockBlock : textBlockList) {
			blockBlock.f();
			blockBlock.b();
			blockBlock.a();
			
			List<x2.a_2.b_2> lineList = blockBlock.e();
			for (x2.a_2.b_2 lineBlock : lineList) {
				lineBlock.e();
				lineBlock.b();
				// Each line contributes one rectangle, in block order and then line order.
				textBlockRects[index] = lineBlock.a();
				index+= 1;
			}
		}		
		return textBlockRects;
	}

	/**
	 * Detects the text on the image and returns the rectangles of its lines.
	 */  
	public static Rect[] recognizeText(Bitmap srcBitmap) {
		w2.a_2 srcImage = w2.a_2.a(srcBitmap, 0);
		
        Task result = x2.b_2.a(z2.a_2.d).process(srcImage);
        // busy-waits on the recognition task
        while (!result.j()) {
        }
        x2.a_2 textBlock = (x2.a_2) result.h();
		
		return processTextBlock(textBlock);
	}
}
