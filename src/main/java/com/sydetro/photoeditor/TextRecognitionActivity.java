/*
 * Runs on-device Latin text recognition on a bitmap and returns one bounding rectangle per
 * recognized line. recognizeText holds the calling thread in a loop until the recognition task
 * completes, then hands the Text result to processTextBlock. processTextBlock walks the result
 * twice: getNumLineRects first counts the lines across all blocks to size the array, then a second
 * pass fills it in block order and line order.
 */
package com.sydetro.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.List;

public class TextRecognitionActivity {
	/**
	 * Calculates the number of line rectangles in all text blocks.
	 */   
	private static int getNumLineRects(Text textBlock) {
		int numBlockRect = 0;
		
		textBlock.getText();
		
		List<Text.TextBlock> textBlockList = textBlock.getTextBlocks();
		for (Text.TextBlock blockBlock : textBlockList) {
			blockBlock.getText();
			blockBlock.getRecognizedLanguage();
			blockBlock.getBoundingBox();
			
			List<Text.Line> lineList = blockBlock.getLines();
			numBlockRect += lineList.size();
		}	
		return numBlockRect;
	}

	private static Rect[]  processTextBlock(Text textBlock) {
		int numBlockRect = getNumLineRects(textBlock);
		
		// Both passes must visit blocks and lines in the same order so that index ends exactly at
		// the array length; for example, blocks of 2 and 3 lines give 5 slots, filled 0 to 4.
		Rect[] textBlockRects = new Rect[numBlockRect];
		
		int index = 0;
		
		textBlock.getText();
		List<Text.TextBlock> textBlockList = textBlock.getTextBlocks();
		for (Text.TextBlock blockBlock : textBlockList) {
			blockBlock.getText();
			blockBlock.getRecognizedLanguage();
			blockBlock.getBoundingBox();
			
			List<Text.Line> lineList = blockBlock.getLines();
			for (Text.Line lineBlock : lineList) {
				lineBlock.getText();
				lineBlock.getRecognizedLanguage();
				textBlockRects[index] = lineBlock.getBoundingBox();
				index+= 1;
			}
		}		
		return textBlockRects;
	}

	/**
	 * Detects the text on the image and returns the rectangles of its lines.
	 */  
	public static Rect[] recognizeText(Bitmap srcBitmap) {
		// A rotation of 0 passes the bitmap to the recognizer as already upright.
		InputImage srcImage = InputImage.fromBitmap(srcBitmap, 0);
		
        Task result = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(srcImage);
        // busy-waits on the recognition task
        while (!result.isComplete()) {
        }
        Text textBlock = (Text) result.getResult();
		
		return processTextBlock(textBlock);
	}
}
