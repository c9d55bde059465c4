/*
 * Parses and formats date strings with SimpleDateFormat. Bad input does not throw; it falls back
 * to the current time or the unchanged input.
 */
package com.drasalin.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/**
	 * Returns the current time whenever the pattern or source is empty, their lengths differ, or
	 * parsing fails, so callers cannot tell a failed parse from a real result.
	 */
	public static Calendar parseCalendar(String pattern,String source){
		Calendar calendar=Calendar.getInstance();
		if(TextUtils.isEmpty(pattern)||TextUtils.isEmpty(source)){
			return calendar;
		}
		// The length check means pattern "yyyyMMdd" (8 chars) only accepts 8-char sources.
		if(pattern.length()!=source.length()){
			return calendar;
		}
		SimpleDateFormat sdf=new SimpleDateFormat(pattern);
		try {
			Date date=sdf.parse(source);
			calendar.setTimeInMillis(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
	@SuppressLint("SimpleDateFormat")
	public  static String convertDateFormat(String formatTo,String formatFrom,
			String from){
		// On empty input, a length mismatch or a ParseException, the source string is returned
		// unchanged.
		if(TextUtils.isEmpty(formatFrom)||TextUtils.isEmpty(from)){
			return from;
		}
		if(formatFrom.length()!=from.length()){
			return from;
		}
		try {
			SimpleDateFormat sdf=new SimpleDateFormat(formatFrom);
			Date date=sdf.parse(from);
			
			sdf=new SimpleDateFormat(formatTo);
			from=sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return from;
		
	}
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(String pattern, Date date) {
		// A null date formats the current time instead.
		if(TextUtils.isEmpty(pattern)||date==null){
			return new SimpleDateFormat(pattern).format(new Date());
		}
		return new SimpleDateFormat(pattern).format(date);
	}

}
