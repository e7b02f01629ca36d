package com.bratanor.xst.model;

/**
 * 年级及老师.
 */
public class GradeAndTeachers {
}
