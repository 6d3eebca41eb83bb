/*
 * Holds a fixed set of int arrays of attribute ids, together with int constants that name
 * zero-based positions inside those arrays, and does nothing beyond building them. Every attrs_
 * array is created in the static initializer when the class is first initialised, and no code in
 * this class changes an array afterwards. An idx_ constant carries only a position: neither its
 * name nor its value records which array it belongs to, so each is correct only while that array
 * keeps the element order written below. The class is abstract and declares no methods, so its
 * static fields are the only way in.
 */
package app.ids;

/* Styleable attribute id arrays and the indices of attributes within them. */
public abstract class ResourceIds2 {
    /**
     * Each attrs_ field is a blank static final. It gets no value here, and Java requires the
     * static block below to assign it exactly once. A new field therefore needs a matching
     * assignment there, and a second assignment fails to compile. Final fixes only the reference:
     * the array elements stay writable, and every reader shares the same array object, so a write
     * made through one reader is seen by all the others.
     */
    public static final int[] attrs_A;
    public static final int[] attrs_A2;
    public static final int[] attrs_B;
    public static final int[] attrs_B2;
    public static final int[] attrs_B5;
    public static final int[] attrs_C;
    public static final int[] attrs_C2;
    public static final int[] attrs_C5;
    public static final int[] attrs_C7;
    public static final int[] attrs_D;
    public static final int[] attrs_D2;
    public static final int[] attrs_D3;
    public static final int[] attrs_D5;
    public static final int[] attrs_E;
    public static final int[] attrs_E2;
    public static final int[] attrs_E3;
    public static final int[] attrs_E5;
    public static final int[] attrs_F;
    public static final int[] attrs_F2;
    public static final int[] attrs_F5;
    public static final int[] attrs_G5;
    public static final int[] attrs_H4;
    public static final int[] attrs_H5;
    public static final int[] attrs_I1;
    public static final int[] attrs_I2;
    public static final int[] attrs_I5;
    public static final int[] attrs_I7;
    public static final int[] attrs_J1;
    public static final int[] attrs_J5;
    public static final int[] attrs_J7;
    public static final int[] attrs_K1;
    public static final int[] attrs_K5;
    public static final int[] attrs_K7;
    public static final int[] attrs_L0;
    public static final int[] attrs_M0;
    public static final int[] attrs_M3;
    public static final int[] attrs_N0;
    public static final int[] attrs_N1;
    public static final int[] attrs_P0;
    public static final int[] attrs_P9;
    public static final int[] attrs_Q5;
    public static final int[] attrs_Q6;
    public static final int[] attrs_R0;
    public static final int[] attrs_R1;
    public static final int[] attrs_R6;
    public static final int[] attrs_S0;
    public static final int[] attrs_S4;
    public static final int[] attrs_S6;
    public static final int[] attrs_T6;
    public static final int[] attrs_T9;
    public static final int[] attrs_U6;
    public static final int[] attrs_U9;
    public static final int[] attrs_V6;
    public static final int[] attrs_V7;
    public static final int[] attrs_V9;
    public static final int[] attrs_W7;
    public static final int[] attrs_W9;
    public static final int[] attrs_X6;
    public static final int[] attrs_X7;
    public static final int[] attrs_X9;
    public static final int[] attrs_Y2;
    public static final int[] attrs_Y6;
    public static final int[] attrs_Y7;
    public static final int[] attrs_Y9;
    public static final int[] attrs_Z6;
    public static final int[] attrs_Z7;
    public static final int[] attrs_Z9;
    /**
     * Lowercase names begin here, because declarations run in name order with uppercase first,
     * while the static block assigns them in another order. The difference has no effect, since no
     * initializer reads another field, so the arrays come out the same in whatever order they are
     * built.
     */
    public static final int[] attrs_a;
    public static final int[] attrs_a3;
    public static final int[] attrs_a8;
    public static final int[] attrs_aa;
    public static final int[] attrs_b;
    public static final int[] attrs_b3;
    public static final int[] attrs_b7;
    public static final int[] attrs_b8;
    public static final int[] attrs_ba;
    public static final int[] attrs_c;
    public static final int[] attrs_c3;
    public static final int[] attrs_c8;
    public static final int[] attrs_d;
    public static final int[] attrs_d3;
    public static final int[] attrs_d5;
    public static final int[] attrs_d7;
    public static final int[] attrs_d8;
    public static final int[] attrs_e;
    public static final int[] attrs_e5;
    public static final int[] attrs_e8;
    public static final int[] attrs_f;
    public static final int[] attrs_f5;
    public static final int[] attrs_f7;
    public static final int[] attrs_g;
    public static final int[] attrs_g7;
    public static final int[] attrs_h;
    public static final int[] attrs_h0;
    public static final int[] attrs_h3;
    public static final int[] attrs_h4;
    public static final int[] attrs_h6;
    public static final int[] attrs_h7;
    public static final int[] attrs_i;
    public static final int[] attrs_i0;
    public static final int[] attrs_i3;
    public static final int[] attrs_i5;
    public static final int[] attrs_i6;
    public static final int[] attrs_j;
    public static final int[] attrs_j0;
    public static final int[] attrs_j3;
    public static final int[] attrs_k;
    public static final int[] attrs_k3;
    public static final int[] attrs_l3;
    public static final int[] attrs_l5;
    public static final int[] attrs_m3;
    public static final int[] attrs_m4;
    public static final int[] attrs_m5;
    public static final int[] attrs_n0;
    public static final int[] attrs_n3;
    public static final int[] attrs_o3;
    public static final int[] attrs_p3;
    public static final int[] attrs_q2;
    public static final int[] attrs_q3;
    public static final int[] attrs_q5;
    public static final int[] attrs_r3;
    public static final int[] attrs_s3;
    public static final int[] attrs_s7;
    public static final int[] attrs_s8;
    public static final int[] attrs_t2;
    public static final int[] attrs_t3;
    public static final int[] attrs_u;
    public static final int[] attrs_u2;
    public static final int[] attrs_u3;
    public static final int[] attrs_u5;
    public static final int[] attrs_u8;
    public static final int[] attrs_v;
    public static final int[] attrs_v2;
    public static final int[] attrs_v3;
    public static final int[] attrs_v5;
    public static final int[] attrs_w2;
    public static final int[] attrs_w3;
    public static final int[] attrs_w4;
    public static final int[] attrs_x2;
    public static final int[] attrs_x3;
    public static final int[] attrs_y2;
    public static final int[] attrs_z;
    public static final int[] attrs_z2;
    /**
     * Every idx_ field is a static final int set from a literal, which makes it a compile-time
     * constant. Classes that use it get the value copied in when they are compiled, so editing a
     * value here reaches them only after they are recompiled, and reading one never runs the
     * static block. For example, idx_A0 = 12 names the thirteenth entry of an array. That entry
     * exists in attrs_N0, whose 13 entries end at position 12, but attrs_P0 has only 11, so it
     * would throw ArrayIndexOutOfBoundsException.
     */
    public static final int idx_A0 = 12;
    public static final int idx_A1 = 33;
    public static final int idx_A3 = 2;
    public static final int idx_A4 = 3;
    public static final int idx_A5 = 4;
    public static final int idx_A6 = 18;
    public static final int idx_A7 = 9;
    public static final int idx_A8 = 5;
    /**
     * The constants ending in 9 rise by one from idx_a9 = 31 through idx_z9 = 56, and on through
     * this one to idx_E9 = 61. Position 57 needs at least 58 entries. Among the arrays built
     * below, only attrs_E (127), attrs_v2 (124), attrs_y2 (122), attrs_w2 (115), attrs_s3 (76) and
     * attrs_u8 (66) are that long.
     */
    public static final int idx_A9 = 57;
    public static final int idx_B0 = 13;
    public static final int idx_B1 = 34;
    public static final int idx_B3 = 3;
    public static final int idx_B4 = 4;
    public static final int idx_B6 = 19;
    public static final int idx_B7 = 10;
    public static final int idx_B8 = 6;
    public static final int idx_B9 = 58;
    public static final int idx_C0 = 14;
    public static final int idx_C1 = 35;
    public static final int idx_C3 = 4;
    public static final int idx_C4 = 5;
    public static final int idx_C6 = 20;
    public static final int idx_C8 = 7;
    public static final int idx_C9 = 59;
    public static final int idx_D0 = 15;
    public static final int idx_D1 = 36;
    public static final int idx_D4 = 6;
    public static final int idx_D6 = 21;
    public static final int idx_D7 = 2;
    public static final int idx_D8 = 8;
    public static final int idx_D9 = 60;
    public static final int idx_E0 = 16;
    public static final int idx_E1 = 37;
    public static final int idx_E4 = 7;
    public static final int idx_E6 = 22;
    public static final int idx_E7 = 3;
    public static final int idx_E8 = 9;
    public static final int idx_E9 = 61;
    public static final int idx_F0 = 17;
    /**
     * From idx_a1 = 7 to idx_E1 = 37 the constants ending in 1 rise by one each. Here the step
     * skips 38, which no constant ending in 1 holds, and idx_G1 = 40 and idx_H1 = 41 then continue
     * in single steps.
     */
    public static final int idx_F1 = 39;
    public static final int idx_F3 = 0;
    public static final int idx_F4 = 8;
    public static final int idx_F6 = 23;
    public static final int idx_F7 = 4;
    public static final int idx_F8 = 10;
    /**
     * idx_E9 is 61 and this one is 64, and no constant anywhere in the class holds 62 or 63, so
     * ids at those positions cannot be reached through a constant here. From this one, idx_F9 to
     * idx_O9 rise by one again, up to 73.
     */
    public static final int idx_F9 = 64;
    /**
     * The names with no digit rise by one from idx_G = 0 to idx_Z = 19, while idx_l to idx_t
     * restart at 0, and idx_w to idx_y restart at 0 again. A repeated value such as 0 does not
     * make two constants interchangeable: each is a position that has meaning only against its own
     * array.
     */
    public static final int idx_G = 0;
    public static final int idx_G0 = 18;
    public static final int idx_G1 = 40;
    public static final int idx_G2 = 0;
    public static final int idx_G3 = 1;
    public static final int idx_G4 = 9;
    public static final int idx_G6 = 24;
    public static final int idx_G7 = 5;
    public static final int idx_G8 = 11;
    public static final int idx_G9 = 65;
    public static final int idx_H = 1;
    public static final int idx_H0 = 19;
    public static final int idx_H1 = 41;
    public static final int idx_H2 = 1;
    public static final int idx_H3 = 2;
    public static final int idx_H6 = 25;
    public static final int idx_H7 = 6;
    public static final int idx_H8 = 12;
    public static final int idx_H9 = 66;
    public static final int idx_I = 2;
    public static final int idx_I0 = 20;
    public static final int idx_I3 = 3;
    public static final int idx_I4 = 0;
    public static final int idx_I6 = 26;
    public static final int idx_I8 = 13;
    public static final int idx_I9 = 67;
    public static final int idx_J = 3;
    public static final int idx_J0 = 21;
    public static final int idx_J2 = 0;
    public static final int idx_J3 = 4;
    public static final int idx_J4 = 1;
    public static final int idx_J6 = 27;
    public static final int idx_J8 = 14;
    public static final int idx_J9 = 68;
    public static final int idx_K = 4;
    /**
     * idx_J0 is 21 and this one is 23, so the run that climbs one by one from idx_o0 = 0, through
     * idx_z0 = 11 and idx_A0 = 12, to idx_J0 leaves out 22. idx_c0 does hold 22, but equal numbers
     * in different constants do not show that they point into the same array.
     */
    public static final int idx_K0 = 23;
    public static final int idx_K2 = 1;
    public static final int idx_K3 = 5;
    public static final int idx_K4 = 2;
    public static final int idx_K6 = 28;
    public static final int idx_K8 = 15;
    public static final int idx_K9 = 69;
    public static final int idx_L = 5;
    public static final int idx_L1 = 0;
    public static final int idx_L2 = 2;
    public static final int idx_L3 = 6;
    public static final int idx_L4 = 3;
    public static final int idx_L5 = 0;
    public static final int idx_L6 = 31;
    public static final int idx_L7 = 0;
    public static final int idx_L8 = 16;
    public static final int idx_L9 = 70;
    public static final int idx_M = 6;
    public static final int idx_M1 = 1;
    public static final int idx_M2 = 3;
    public static final int idx_M4 = 4;
    public static final int idx_M5 = 1;
    public static final int idx_M6 = 32;
    public static final int idx_M7 = 1;
    public static final int idx_M8 = 17;
    public static final int idx_M9 = 71;
    public static final int idx_N = 7;
    public static final int idx_N2 = 4;
    public static final int idx_N3 = 0;
    public static final int idx_N4 = 5;
    public static final int idx_N5 = 2;
    public static final int idx_N6 = 33;
    public static final int idx_N7 = 2;
    public static final int idx_N8 = 18;
    public static final int idx_N9 = 72;
    public static final int idx_O = 8;
    public static final int idx_O0 = 3;
    public static final int idx_O1 = 0;
    public static final int idx_O2 = 5;
    public static final int idx_O3 = 1;
    public static final int idx_O4 = 6;
    public static final int idx_O5 = 3;
    public static final int idx_O6 = 34;
    public static final int idx_O7 = 3;
    public static final int idx_O8 = 19;
    /**
     * At 73 this is the largest index in the class. Of the six arrays listed at idx_A9, only
     * attrs_u8 is too short for it: with 66 entries it would overrun for every constant from
     * idx_H9 = 66 up to this one.
     */
    public static final int idx_O9 = 73;
    public static final int idx_P = 9;
    public static final int idx_P1 = 1;
    public static final int idx_P2 = 6;
    public static final int idx_P3 = 2;
    public static final int idx_P4 = 7;
    public static final int idx_P5 = 4;
    public static final int idx_P6 = 35;
    public static final int idx_P7 = 4;
    public static final int idx_P8 = 20;
    public static final int idx_Q = 10;
    public static final int idx_Q0 = 0;
    public static final int idx_Q1 = 2;
    public static final int idx_Q2 = 7;
    public static final int idx_Q3 = 3;
    /**
     * idx_P4 is 7 and this one is 11, so 8 to 10 are skipped between them, and idx_R4 = 12 then
     * follows in a single step.
     */
    public static final int idx_Q4 = 11;
    public static final int idx_Q7 = 5;
    public static final int idx_Q8 = 21;
    public static final int idx_Q9 = 0;
    public static final int idx_R = 11;
    public static final int idx_R2 = 8;
    public static final int idx_R3 = 4;
    public static final int idx_R4 = 12;
    public static final int idx_R5 = 0;
    public static final int idx_R7 = 6;
    public static final int idx_R8 = 22;
    public static final int idx_R9 = 1;
    public static final int idx_S = 12;
    public static final int idx_S1 = 0;
    public static final int idx_S2 = 9;
    public static final int idx_S3 = 5;
    public static final int idx_S5 = 1;
    public static final int idx_S7 = 7;
    public static final int idx_S8 = 23;
    public static final int idx_S9 = 2;
    public static final int idx_T = 13;
    public static final int idx_T0 = 0;
    public static final int idx_T1 = 1;
    public static final int idx_T2 = 10;
    public static final int idx_T3 = 6;
    public static final int idx_T4 = 0;
    public static final int idx_T5 = 2;
    public static final int idx_T7 = 8;
    public static final int idx_T8 = 24;
    public static final int idx_U = 14;
    public static final int idx_U0 = 1;
    public static final int idx_U1 = 2;
    public static final int idx_U2 = 11;
    public static final int idx_U3 = 7;
    public static final int idx_U4 = 1;
    public static final int idx_U5 = 3;
    public static final int idx_U7 = 9;
    public static final int idx_U8 = 25;
    public static final int idx_V = 15;
    public static final int idx_V0 = 2;
    public static final int idx_V1 = 3;
    public static final int idx_V2 = 12;
    public static final int idx_V3 = 8;
    public static final int idx_V4 = 2;
    public static final int idx_V5 = 4;
    public static final int idx_V8 = 26;
    public static final int idx_W = 16;
    public static final int idx_W0 = 3;
    public static final int idx_W1 = 4;
    /**
     * idx_J2 = 0 through idx_V2 = 12 rise by one. This constant jumps to 15, followed by idx_X2 =
     * 16, so 13 and 14 are left out of that run.
     */
    public static final int idx_W2 = 15;
    public static final int idx_W3 = 9;
    public static final int idx_W4 = 3;
    public static final int idx_W5 = 5;
    public static final int idx_W6 = 0;
    public static final int idx_W8 = 27;
    public static final int idx_X = 17;
    public static final int idx_X0 = 4;
    public static final int idx_X1 = 5;
    public static final int idx_X2 = 16;
    public static final int idx_X3 = 10;
    public static final int idx_X4 = 4;
    public static final int idx_X5 = 6;
    public static final int idx_X8 = 28;
    public static final int idx_Y = 18;
    public static final int idx_Y0 = 5;
    public static final int idx_Y1 = 6;
    public static final int idx_Y3 = 11;
    public static final int idx_Y4 = 6;
    public static final int idx_Y5 = 7;
    public static final int idx_Y8 = 29;
    public static final int idx_Z = 19;
    public static final int idx_Z0 = 6;
    public static final int idx_Z1 = 7;
    public static final int idx_Z2 = 0;
    public static final int idx_Z3 = 12;
    public static final int idx_Z4 = 7;
    public static final int idx_Z5 = 8;
    /**
     * idx_v8 = 0 through idx_z8 = 4, then idx_A8 = 5 through this one at 30, rise by one, and
     * idx_a9 = 31 carries on the same step. Where constants track an array position by position
     * like this, inserting an id at position k pushes every later id up by one. Each constant of
     * value k or more would then pick the wrong id until it is raised. Removing an id shifts them
     * the other way.
     */
    public static final int idx_Z8 = 30;
    public static final int idx_a0 = 20;
    public static final int idx_a1 = 7;
    public static final int idx_a2 = 8;
    public static final int idx_a4 = 13;
    public static final int idx_a5 = 8;
    public static final int idx_a6 = 9;
    public static final int idx_a7 = 0;
    public static final int idx_a9 = 31;
    public static final int idx_b0 = 21;
    public static final int idx_b1 = 8;
    public static final int idx_b2 = 9;
    public static final int idx_b4 = 14;
    public static final int idx_b5 = 9;
    public static final int idx_b6 = 10;
    public static final int idx_b9 = 32;
    public static final int idx_c0 = 22;
    public static final int idx_c1 = 9;
    public static final int idx_c2 = 10;
    public static final int idx_c4 = 15;
    public static final int idx_c5 = 10;
    public static final int idx_c6 = 11;
    public static final int idx_c7 = 0;
    public static final int idx_c9 = 33;
    public static final int idx_d0 = 23;
    public static final int idx_d1 = 10;
    public static final int idx_d2 = 11;
    public static final int idx_d4 = 16;
    public static final int idx_d6 = 12;
    public static final int idx_d9 = 34;
    public static final int idx_e0 = 24;
    public static final int idx_e1 = 11;
    public static final int idx_e2 = 12;
    public static final int idx_e3 = 0;
    public static final int idx_e4 = 19;
    public static final int idx_e6 = 13;
    public static final int idx_e7 = 0;
    public static final int idx_e9 = 35;
    public static final int idx_f0 = 25;
    public static final int idx_f1 = 12;
    public static final int idx_f2 = 13;
    public static final int idx_f3 = 1;
    public static final int idx_f4 = 20;
    public static final int idx_f6 = 14;
    public static final int idx_f8 = 0;
    public static final int idx_f9 = 36;
    public static final int idx_g0 = 26;
    public static final int idx_g1 = 13;
    public static final int idx_g2 = 14;
    public static final int idx_g3 = 2;
    public static final int idx_g4 = 21;
    public static final int idx_g5 = 0;
    public static final int idx_g6 = 15;
    public static final int idx_g8 = 1;
    public static final int idx_g9 = 37;
    public static final int idx_h1 = 14;
    public static final int idx_h2 = 15;
    public static final int idx_h5 = 1;
    public static final int idx_h8 = 2;
    public static final int idx_h9 = 38;
    public static final int idx_i1 = 15;
    public static final int idx_i2 = 16;
    public static final int idx_i4 = 0;
    public static final int idx_i7 = 0;
    public static final int idx_i8 = 3;
    public static final int idx_i9 = 39;
    public static final int idx_j1 = 16;
    public static final int idx_j2 = 17;
    public static final int idx_j4 = 1;
    public static final int idx_j5 = 0;
    public static final int idx_j6 = 1;
    public static final int idx_j7 = 1;
    public static final int idx_j8 = 4;
    public static final int idx_j9 = 40;
    public static final int idx_k0 = 0;
    public static final int idx_k1 = 17;
    public static final int idx_k2 = 18;
    public static final int idx_k4 = 2;
    public static final int idx_k5 = 1;
    public static final int idx_k6 = 2;
    public static final int idx_k7 = 2;
    public static final int idx_k8 = 5;
    public static final int idx_k9 = 41;
    public static final int idx_l = 0;
    public static final int idx_l0 = 1;
    public static final int idx_l1 = 18;
    public static final int idx_l2 = 19;
    public static final int idx_l4 = 3;
    public static final int idx_l6 = 3;
    public static final int idx_l7 = 3;
    public static final int idx_l8 = 6;
    public static final int idx_l9 = 42;
    public static final int idx_m = 1;
    public static final int idx_m0 = 2;
    public static final int idx_m1 = 19;
    public static final int idx_m2 = 20;
    public static final int idx_m6 = 4;
    public static final int idx_m7 = 4;
    public static final int idx_m8 = 7;
    public static final int idx_m9 = 43;
    public static final int idx_n = 2;
    public static final int idx_n1 = 20;
    public static final int idx_n2 = 21;
    public static final int idx_n4 = 1;
    public static final int idx_n5 = 0;
    public static final int idx_n6 = 5;
    public static final int idx_n7 = 5;
    public static final int idx_n8 = 8;
    public static final int idx_n9 = 44;
    public static final int idx_o = 3;
    public static final int idx_o0 = 0;
    public static final int idx_o1 = 21;
    public static final int idx_o2 = 22;
    public static final int idx_o4 = 2;
    public static final int idx_o5 = 1;
    public static final int idx_o6 = 6;
    public static final int idx_o7 = 6;
    public static final int idx_o8 = 9;
    public static final int idx_o9 = 45;
    public static final int idx_p = 4;
    public static final int idx_p0 = 1;
    public static final int idx_p1 = 22;
    public static final int idx_p2 = 23;
    public static final int idx_p4 = 3;
    public static final int idx_p5 = 2;
    public static final int idx_p6 = 7;
    public static final int idx_p7 = 7;
    public static final int idx_p8 = 10;
    public static final int idx_p9 = 46;
    public static final int idx_q = 5;
    public static final int idx_q0 = 2;
    public static final int idx_q1 = 23;
    public static final int idx_q4 = 4;
    public static final int idx_q6 = 8;
    public static final int idx_q7 = 8;
    /**
     * idx_f8 = 0 through idx_p8 = 10 rise by one. Then this constant is 12 and idx_r8 is 14, so 11
     * and 13 are not named in that run.
     */
    public static final int idx_q8 = 12;
    public static final int idx_q9 = 47;
    public static final int idx_r = 6;
    public static final int idx_r0 = 3;
    public static final int idx_r1 = 24;
    public static final int idx_r2 = 0;
    public static final int idx_r4 = 5;
    public static final int idx_r5 = 0;
    public static final int idx_r6 = 9;
    public static final int idx_r7 = 9;
    public static final int idx_r8 = 14;
    public static final int idx_r9 = 48;
    public static final int idx_s = 7;
    public static final int idx_s0 = 4;
    public static final int idx_s1 = 25;
    public static final int idx_s2 = 1;
    public static final int idx_s4 = 7;
    public static final int idx_s5 = 1;
    public static final int idx_s6 = 10;
    public static final int idx_s9 = 49;
    public static final int idx_t = 8;
    public static final int idx_t0 = 5;
    public static final int idx_t1 = 26;
    public static final int idx_t4 = 8;
    public static final int idx_t5 = 2;
    public static final int idx_t6 = 11;
    public static final int idx_t7 = 0;
    public static final int idx_t8 = 0;
    public static final int idx_t9 = 50;
    public static final int idx_u0 = 6;
    public static final int idx_u1 = 27;
    public static final int idx_u4 = 9;
    public static final int idx_u6 = 12;
    public static final int idx_u7 = 1;
    public static final int idx_u9 = 51;
    public static final int idx_v0 = 7;
    public static final int idx_v1 = 28;
    public static final int idx_v4 = 10;
    public static final int idx_v6 = 13;
    public static final int idx_v7 = 2;
    public static final int idx_v8 = 0;
    public static final int idx_v9 = 52;
    public static final int idx_w = 0;
    public static final int idx_w0 = 8;
    public static final int idx_w1 = 29;
    public static final int idx_w5 = 0;
    public static final int idx_w6 = 14;
    public static final int idx_w7 = 3;
    public static final int idx_w8 = 1;
    public static final int idx_w9 = 53;
    public static final int idx_x = 1;
    public static final int idx_x0 = 9;
    public static final int idx_x1 = 30;
    public static final int idx_x4 = 0;
    public static final int idx_x5 = 1;
    public static final int idx_x6 = 15;
    public static final int idx_x7 = 4;
    public static final int idx_x8 = 2;
    public static final int idx_x9 = 54;
    public static final int idx_y = 2;
    public static final int idx_y0 = 10;
    public static final int idx_y1 = 31;
    public static final int idx_y3 = 0;
    public static final int idx_y4 = 1;
    public static final int idx_y5 = 2;
    public static final int idx_y6 = 16;
    public static final int idx_y7 = 5;
    public static final int idx_y8 = 3;
    public static final int idx_y9 = 55;
    public static final int idx_z0 = 11;
    public static final int idx_z1 = 32;
    public static final int idx_z3 = 1;
    public static final int idx_z4 = 2;
    public static final int idx_z5 = 3;
    public static final int idx_z6 = 17;
    public static final int idx_z7 = 6;
    public static final int idx_z8 = 4;
    public static final int idx_z9 = 56;

    static {
        // The static block runs once, during class initialisation, which the first read of an
        // attrs_ field triggers, for example. Array initializers keep the ids exactly in the
        // written order. attrs_a holds 29 ids in ascending order, so its valid positions are 0 to
        // 28.
        attrs_a = new int[]{2130968652, 2130968659, 2130968660, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907,
                2130968908, 2130968949, 2130968972, 2130968973, 2130969005, 2130969128, 2130969136, 2130969142,
                2130969143, 2130969147, 2130969166, 2130969189, 2130969315, 2130969448, 2130969521, 2130969529,
                2130969530, 2130969678, 2130969682, 2130969820, 2130969834};
        // With one entry, 0 is the only valid position. The same id, 16842931, opens attrs_A2,
        // attrs_u3 and attrs_i6, at position 0 in each.
        attrs_b = new int[]{16842931};
        // Its single id, 16843071, is position 0 in attrs_N0 but position 3 in attrs_u8, so a
        // shared id can land at different positions in different arrays.
        attrs_c = new int[]{16843071};
        // An empty array has length 0: a loop over it runs no iterations, and reading any position
        // throws ArrayIndexOutOfBoundsException, so no index constant can be used with it.
        attrs_d = new int[0];
        // Six ids. The first two equal the first two of attrs_a, but 2130969128 is position 3 here
        // and position 13 in attrs_a. A position written for one of these arrays cannot be reused
        // on the other, even where their ids overlap.
        attrs_e = new int[]{2130968652, 2130968659, 2130968818, 2130969128, 2130969682, 2130969834};
        attrs_f = new int[]{2130969034, 2130969173};
        // Eight ids in ascending order, one smaller id followed by seven larger ones, with valid
        // positions 0 to 7.
        attrs_g = new int[]{16842994, 2130968727, 2130968730, 2130969304, 2130969305, 2130969443, 2130969598, 2130969606};
        // Holds the same six ids in the same order as attrs_X7, yet the two are separate objects.
        // Comparing them with == gives false while java.util.Arrays.equals gives true, and writing
        // to one leaves the other unchanged.
        attrs_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrs_i = new int[]{16842960, 16843161};
        // 16843161 is position 0 here and in attrs_Y7, but position 1 in attrs_i, so a constant
        // that picks it must match the array it is used with.
        attrs_j = new int[]{16843161, 16843849, 16843850, 16843851};
        // Nine ids. 2130969005, at position 3 here, is also the only id of attrs_D2, and it recurs
        // elsewhere at other positions, for instance position 2 in attrs_i0 and position 4 in
        // attrs_I2.
        attrs_k = new int[]{16842964, 16843919, 16844096, 2130969005, 2130969035, 2130969293, 2130969294, 2130969295,
                2130969668};
        attrs_u = new int[]{2130969659, 2130969660, 2130969664, 2130969665};
        attrs_v = new int[]{2130969289, 2130969290, 2130969291};
        // Empty like attrs_d, but built as its own object, so attrs_d == attrs_z is false even
        // though both have length 0.
        attrs_z = new int[0];
        attrs_A = new int[]{16843033, 2130969647, 2130969817, 2130969818};
        attrs_B = new int[]{16843074, 2130969811, 2130969812, 2130969813};
        // Seven ids. Its first, 16842804, is also position 0 of attrs_D, attrs_S0, attrs_q5,
        // attrs_f7, attrs_g7, attrs_P9 and attrs_U9.
        attrs_C = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // 22 ids, at positions 0 to 21. 2130968645 to 2130968649 fill positions 1 to 5 without a
        // gap, and 2130968985 to 2130968988 fill positions 6 to 9.
        attrs_D = new int[]{16842804, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968985, 2130968986,
                2130968987, 2130968988, 2130968990, 2130968991, 2130968992, 2130968993, 2130969009, 2130969069,
                2130969105, 2130969114, 2130969217, 2130969297, 2130969726, 2130969781};
        // The longest array here, 127 ids in ascending order at positions 0 to 126. Two smaller
        // ids at positions 0 and 1 come before 125 larger ones, and 2130968579 to 2130968591 fill
        // positions 2 to 14 without a gap.
        attrs_E = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
                2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
                2130968610, 2130968611, 2130968617, 2130968620, 2130968621, 2130968622, 2130968623, 2130968643,
                2130968700, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968732, 2130968733,
                2130968760, 2130968771, 2130968831, 2130968832, 2130968833, 2130968835, 2130968836, 2130968837,
                2130968838, 2130968863, 2130968865, 2130968887, 2130968918, 2130968969, 2130968970, 2130968971,
                2130968975, 2130968980, 2130968998, 2130968999, 2130969002, 2130969003, 2130969004, 2130969142,
                2130969160, 2130969300, 2130969301, 2130969302, 2130969303, 2130969306, 2130969307, 2130969308,
                2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969476, 2130969477,
                2130969478, 2130969520, 2130969522, 2130969537, 2130969539, 2130969540, 2130969541, 2130969568,
                2130969571, 2130969572, 2130969573, 2130969635, 2130969636, 2130969690, 2130969749, 2130969751,
                2130969752, 2130969753, 2130969755, 2130969756, 2130969757, 2130969758, 2130969769, 2130969770,
                2130969837, 2130969838, 2130969840, 2130969841, 2130969896, 2130969910, 2130969911, 2130969912,
                2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919};
        // 27 ids, at positions 0 to 26. The first 18 rise closely from 2130968641, and position 18
        // then jumps to 2130969144.
        attrs_F = new int[]{2130968641, 2130968653, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968669,
                2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677,
                2130968678, 2130968679, 2130969144, 2130969145, 2130969216, 2130969373, 2130969377, 2130969455,
                2130969457, 2130969894, 2130969895};
        attrs_h0 = new int[]{16843065, 2130969133, 2130969167, 2130969172, 2130969387, 2130969590, 2130969592, 2130969849,
                2130969852, 2130969859};
        // 17 ids, at positions 0 to 16. The run 2130969053 to 2130969059 fills positions 3 to 9
        // one by one, so position 3 + n holds 2130969053 + n for n from 0 to 6.
        attrs_i0 = new int[]{2130968619, 2130968661, 2130969005, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057,
                2130969058, 2130969059, 2130969137, 2130969382, 2130969447, 2130969468, 2130969470, 2130969471,
                2130969551};
        attrs_j0 = new int[]{16843072, 2130968893, 2130969183, 2130969577, 2130969585};
        // 24 ids. 2130969577 and 2130969585, the two ids of attrs_i5, sit here at positions 21 and
        // 22, while attrs_K7 holds them at 8 and 9, so each index constant belongs to one array
        // only.
        attrs_n0 = new int[]{16843039, 16843040, 16843840, 2130968661, 2130968686, 2130968687, 2130968688, 2130968689,
                2130968690, 2130968692, 2130968693, 2130968694, 2130968695, 2130969121, 2130969320, 2130969321,
                2130969322, 2130969468, 2130969470, 2130969471, 2130969475, 2130969577, 2130969585, 2130969589};
        attrs_L0 = new int[]{2130968624};
        attrs_M0 = new int[]{2130969536, 2130969588};
        // 13 ids, at positions 0 to 12. 2130968909, 2130968910, 2130968912, 2130968913 and
        // 2130968915 fill positions 8 to 12. attrs_s7 holds them too, with 2130968911 and
        // 2130968914 in between, so 2130968912 is position 10 here and position 3 there.
        attrs_N0 = new int[]{16843071, 16843072, 2130968736, 2130968737, 2130968738, 2130968740, 2130968741, 2130968742,
                2130968909, 2130968910, 2130968912, 2130968913, 2130968915};
        // Eleven consecutive ids, 2130968744 through 2130968754, so position p holds 2130968744 +
        // p; position 5, for example, is 2130968749. The shortcut holds only while no id is added
        // or removed.
        attrs_P0 = new int[]{2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751,
                2130968752, 2130968753, 2130968754};
        // Four ids: one smaller id at position 0, then three consecutive larger ones, 2130968757
        // to 2130968759.
        attrs_R0 = new int[]{16843016, 2130968757, 2130968758, 2130968759};
        // 42 ids, at positions 0 to 41. Seven smaller ids take positions 0 to 6 ahead of the
        // larger ones, and the pair 2130969577, 2130969585 sits at positions 37 and 38.
        attrs_S0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968763, 2130968764,
                2130968768, 2130968769, 2130968772, 2130968773, 2130968774, 2130968776, 2130968777, 2130968778,
                2130968779, 2130968780, 2130968781, 2130968782, 2130968787, 2130968788, 2130968789, 2130968791,
                2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130969021,
                2130969134, 2130969148, 2130969152, 2130969554, 2130969577, 2130969585, 2130969595, 2130969771,
                2130969786};
        // Seven ids. 2130969574 and 2130969608 are at positions 4 and 6 here, but at positions 2
        // and 3 in attrs_h4.
        attrs_I1 = new int[]{2130968762, 2130968783, 2130968784, 2130968785, 2130969574, 2130969607, 2130969608};
        attrs_J1 = new int[]{2130969168, 2130969170, 2130969171};
        attrs_K1 = new int[]{2130968807, 2130968810};
        attrs_N1 = new int[]{2130968808, 2130969351, 2130969575};
        // 24 ids, at positions 0 to 23. Positions 4 to 11 hold the consecutive ids 2130969037 to
        // 2130969044.
        attrs_R1 = new int[]{2130968822, 2130968823, 2130968824, 2130968916, 2130969037, 2130969038, 2130969039, 2130969040,
                2130969041, 2130969042, 2130969043, 2130969044, 2130969052, 2130969116, 2130969376, 2130969562,
                2130969564, 2130969669, 2130969820, 2130969822, 2130969823, 2130969830, 2130969833, 2130969836};
        attrs_q2 = new int[]{2130969227, 2130969228};
        // Five ids. Its first, 16843173, also opens attrs_k3, and it is position 2 in attrs_K5.
        attrs_t2 = new int[]{16843173, 16843551, 16844359, 2130968625, 2130969212};
        // Four ids. 2130968734 is position 2 here, position 5 in attrs_S4 and position 0 in
        // attrs_f5.
        attrs_u2 = new int[]{16843015, 2130968724, 2130968734, 2130968735};
        // 124 ids in ascending order, at positions 0 to 123. It shares many ids with attrs_w2,
        // attrs_y2 and attrs_s3 but not their positions, so an index constant cannot be moved
        // between these four arrays.
        attrs_v2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968632,
                2130968681, 2130968682, 2130968683, 2130968756, 2130968898, 2130968899, 2130968984, 2130969085,
                2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093,
                2130969094, 2130969095, 2130969096, 2130969097, 2130969099, 2130969100, 2130969101, 2130969102,
                2130969103, 2130969124, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
                2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
                2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
                2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
                2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
                2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
                2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
                2130969284, 2130969287, 2130969292, 2130969437, 2130969438, 2130969484, 2130969507, 2130969513,
                2130969531, 2130969532, 2130969533, 2130969862, 2130969864, 2130969866, 2130969901};
        // 115 ids, at positions 0 to 114. It starts with 16842948 like attrs_v2, but then has
        // 16842965 to 16842969 at positions 1 to 5, where attrs_v2 has 16842960 at position 1 and
        // nothing from that range.
        attrs_w2 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968681, 2130968682, 2130968683,
                2130968756, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968895, 2130968898,
                2130968899, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091,
                2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969099, 2130969100,
                2130969101, 2130969102, 2130969103, 2130969124, 2130969221, 2130969229, 2130969230, 2130969231,
                2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
                2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
                2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
                2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
                2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
                2130969272, 2130969273, 2130969274, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
                2130969281, 2130969282, 2130969283, 2130969284, 2130969287, 2130969288, 2130969292};
        attrs_x2 = new int[]{2130968901, 2130969512};
        // 122 ids, at positions 0 to 121. 16843189 and 16843190, at positions 13 and 14, are not
        // in attrs_v2, so the ids that follow them sit two places later here: 16843551, for
        // example, is at 15 here but at 13 in attrs_v2.
        attrs_y2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968629, 2130968632, 2130968681, 2130968682, 2130968683, 2130968756, 2130968894, 2130968898,
                2130968899, 2130968967, 2130968984, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089,
                2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
                2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969124, 2130969229, 2130969230,
                2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
                2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
                2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
                2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
                2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969271, 2130969272,
                2130969273, 2130969274, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
                2130969282, 2130969283, 2130969284, 2130969287, 2130969292, 2130969437, 2130969438, 2130969484,
                2130969507, 2130969513, 2130969533, 2130969864, 2130969866};
        attrs_z2 = new int[]{2130969211, 2130969667};
        attrs_A2 = new int[]{16842931, 2130969224, 2130969225, 2130969226, 2130969275, 2130969285, 2130969286};
        // Eleven ids. Positions 1 to 6 hold the consecutive ids 2130968943 to 2130968948, and
        // 2130968949 is skipped before 2130968950 at position 7.
        attrs_B2 = new int[]{2130968640, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968950,
                2130968951, 2130968952, 2130969384};
        attrs_C2 = new int[]{2130968638, 2130968639, 2130968680, 2130968830, 2130968989, 2130969120, 2130969634, 2130969792};
        // One id, 2130969005. It is position 0 here, position 1 in attrs_E2 and position 4 in
        // attrs_I2.
        attrs_D2 = new int[]{2130969005};
        attrs_E2 = new int[]{2130968821, 2130969005, 2130969045, 2130969046, 2130969134, 2130969595, 2130969599};
        attrs_F2 = new int[]{2130968684, 2130968685};
        // 17 ids, at positions 0 to 16. The pair 2130969577, 2130969585 is at 13 and 14, followed
        // by 2130969595 and 2130969890.
        attrs_I2 = new int[]{16842766, 2130968661, 2130968662, 2130968699, 2130969005, 2130969021, 2130969060, 2130969061,
                2130969134, 2130969146, 2130969375, 2130969527, 2130969554, 2130969577, 2130969585, 2130969595,
                2130969890};
        // Its one id, 2130968684, is also position 0 of attrs_F2, which adds 2130968685 at
        // position 1.
        attrs_Y2 = new int[]{2130968684};
        attrs_a3 = new int[]{2130969200, 2130969298};
        // Seven consecutive ids, 2130969106 to 2130969112, so position p holds 2130969106 + p;
        // position 4, for example, holds 2130969110.
        attrs_b3 = new int[]{2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112};
        // Ten ids: five smaller ones at positions 0 to 4, then five larger ones. 2130969114 is
        // position 7 here, position 17 in attrs_D and position 13 in attrs_e8.
        attrs_c3 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969104, 2130969113, 2130969114, 2130969115,
                2130969871};
        attrs_d3 = new int[]{16843017, 16843264, 2130969118};
        // Three ids. attrs_i3 on the next line is this array without 16842960, so 16842961 is
        // position 2 here and position 1 there.
        attrs_h3 = new int[]{16842755, 16842960, 16842961};
        attrs_i3 = new int[]{16842755, 16842961};
        attrs_j3 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        attrs_k3 = new int[]{16843173, 16844052};
        // 14 ids, at positions 0 to 13. The consecutive run 2130969161 to 2130969164 fills
        // positions 5 to 8.
        attrs_l3 = new int[]{2130968627, 2130968696, 2130968718, 2130968917, 2130968938, 2130969161, 2130969162, 2130969163,
                2130969164, 2130969466, 2130969556, 2130969557, 2130969559, 2130969903};
        // Eight ids. The first six also appear in attrs_n0, at positions 14 to 19: 2130969320 to
        // 2130969322, then 2130969468, 2130969470 and 2130969471.
        attrs_m3 = new int[]{2130969320, 2130969321, 2130969322, 2130969468, 2130969470, 2130969471, 2130969473, 2130969475};
        // 19 ids, at positions 0 to 18. Positions 0 to 9 hold the consecutive ids 16843551 to
        // 16843560.
        attrs_n3 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968942, 2130969119, 2130969437, 2130969439, 2130969862, 2130969864,
                2130969866};
        // 21 ids, at positions 0 to 20. attrs_q3 has the same first 16 ids, but its tail starts
        // one id lower: position 16 holds 2130969905 here and 2130969904 there, and each later
        // position differs by one in the same way.
        attrs_o3 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968942, 2130969119, 2130969437, 2130969439, 2130969864, 2130969866, 2130969905,
                2130969906, 2130969907, 2130969908, 2130969909};
        // Twelve ids. 2130969484 is at position 5 here and in attrs_F5, but at position 7 in
        // attrs_W9.
        attrs_p3 = new int[]{2130968942, 2130968984, 2130969119, 2130969209, 2130969439, 2130969484, 2130969486, 2130969487,
                2130969488, 2130969489, 2130969609, 2130969864};
        attrs_q3 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968942, 2130969119, 2130969437, 2130969439, 2130969864, 2130969866, 2130969904,
                2130969905, 2130969906, 2130969907, 2130969908};
        // 13 ids, at positions 0 to 12. It opens with 2130969119 and 2130969439, which attrs_n3,
        // attrs_o3 and attrs_q3 also hold further along.
        attrs_r3 = new int[]{2130969119, 2130969439, 2130969440, 2130969441, 2130969458, 2130969460, 2130969461, 2130969868,
                2130969869, 2130969870, 2130969898, 2130969899, 2130969900};
        // 76 ids, at positions 0 to 75, with nine smaller ids first at 0 to 8. Its last four ids,
        // 2130969374, 2130969379, 2130969386 and 2130969390, are not in attrs_v2.
        attrs_s3 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968681, 2130968682, 2130968683, 2130968756, 2130968898, 2130968899, 2130969124, 2130969229,
                2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
                2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245,
                2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
                2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
                2130969262, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
                2130969271, 2130969272, 2130969273, 2130969274, 2130969276, 2130969277, 2130969278, 2130969279,
                2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969287, 2130969292, 2130969374,
                2130969379, 2130969386, 2130969390};
        // Nine ids. Positions 2 to 4 hold the consecutive ids 16843046 to 16843048.
        attrs_t3 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968973, 2130968978, 2130969380, 2130969593};
        attrs_u3 = new int[]{16842931, 16842996, 16842997, 16843137};
        attrs_v3 = new int[]{2130969165, 2130969169, 2130969858};
        attrs_w3 = new int[]{16843436, 16843437};
        // Five ids: the consecutive 2130968654 to 2130968657 at positions 0 to 3, then 2130968661
        // at position 4.
        attrs_x3 = new int[]{2130968654, 2130968655, 2130968656, 2130968657, 2130968661};
        // Six consecutive ids, 2130969323 to 2130969328, so position p holds 2130969323 + p.
        attrs_D3 = new int[]{2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328};
        attrs_E3 = new int[]{16843296, 16843916, 2130968997, 2130969602, 2130969603, 2130969604, 2130969605};
        // 22 ids, at positions 0 to 21. Six smaller ids at positions 0 to 5 come before 16 larger
        // ones.
        attrs_M3 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968661, 2130968662, 2130968926,
                2130969005, 2130969147, 2130969149, 2130969150, 2130969151, 2130969153, 2130969154, 2130969554,
                2130969577, 2130969585, 2130969670, 2130969671, 2130969835};
        attrs_h4 = new int[]{16842766, 2130968761, 2130969574, 2130969608};
        // Eleven ids. Positions 2 to 5 hold the consecutive ids 2130968955 to 2130968958, and
        // positions 8 to 10 hold 2130969920 to 2130969922.
        attrs_m4 = new int[]{16843277, 2130968661, 2130968955, 2130968956, 2130968957, 2130968958, 2130969453, 2130969538,
                2130969920, 2130969921, 2130969922};
        // Ten ids. Its first four, 16843191 to 16843194, are also positions 1 to 4 of attrs_M3.
        attrs_w4 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969181, 2130969193, 2130969194, 2130969201,
                2130969202, 2130969207};
        // 13 ids, at positions 0 to 12. Its last two are 2130969670 and 2130969671, at 11 and 12.
        attrs_H4 = new int[]{16843237, 2130968739, 2130968763, 2130968765, 2130968766, 2130968767, 2130968768, 2130969554,
                2130969577, 2130969585, 2130969661, 2130969670, 2130969671};
        // Eleven ids. 2130969892, the last id here at position 10, is position 1 of attrs_f5 and
        // the only id of attrs_b8.
        attrs_S4 = new int[]{16843015, 2130968724, 2130968726, 2130968728, 2130968729, 2130968734, 2130968755, 2130968770,
                2130969023, 2130969030, 2130969892};
        attrs_d5 = new int[]{2130969662, 2130969663};
        attrs_e5 = new int[]{2130968974, 2130968976, 2130968977, 2130968979, 2130969218};
        attrs_f5 = new int[]{2130968734, 2130969892};
        // The pair 2130969577, 2130969585 on its own, at positions 0 and 1. The same pair recurs
        // as neighbours inside many other arrays, such as attrs_S0, where it sits at 37 and 38.
        attrs_i5 = new int[]{2130969577, 2130969585};
        attrs_l5 = new int[]{2130969796, 2130969797, 2130969798, 2130969799, 2130969853, 2130969854, 2130969855};
        // Three ids. attrs_q5 on the next line differs only at position 0, so positions 1 and 2
        // hold the same ids, 16844159 and 2130969297, in both arrays.
        attrs_m5 = new int[]{16843958, 16844159, 2130969297};
        attrs_q5 = new int[]{16842804, 16844159, 2130969297};
        attrs_u5 = new int[]{2130968661, 2130968809, 2130969210};
        attrs_v5 = new int[]{2130969316, 2130969318, 2130969447, 2130969679, 2130969821};
        // Six ids. The first five also appear in attrs_C5, at positions 1, 2, 4, 5 and 6, but
        // 16843232, at position 5 here, does not.
        attrs_B5 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // 23 ids, at positions 0 to 22. Thirteen smaller ids at positions 0 to 12 come before ten
        // larger ones.
        attrs_C5 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968626, 2130968902,
                2130969153, 2130969154, 2130969456, 2130969591, 2130969843};
        // Nine ids. Positions 1 to 6 hold the consecutive ids 16843052 to 16843057.
        attrs_D5 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969526, 2130969672};
        // Six consecutive ids, 2130969391 to 2130969396, so position p holds 2130969391 + p.
        attrs_E5 = new int[]{2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396};
        // Ten ids. 2130969531 to 2130969533 fill positions 6 to 8 without a gap.
        attrs_F5 = new int[]{2130968629, 2130968632, 2130968984, 2130969436, 2130969438, 2130969484, 2130969531, 2130969532,
                2130969533, 2130969864};
        attrs_G5 = new int[]{2130969459, 2130969462};
        attrs_H5 = new int[]{2130968635, 2130968939, 2130969221, 2130969397, 2130969437, 2130969596};
        attrs_I5 = new int[]{2130968959, 2130969222};
        attrs_J5 = new int[]{2130969723, 2130969724, 2130969725};
        attrs_K5 = new int[]{16843093, 16843097, 16843173, 2130969319, 2130969577};
        // 16 ids, at positions 0 to 15. 2130969204 to 2130969207 fill positions 10 to 13.
        attrs_Q5 = new int[]{2130968615, 2130968661, 2130969005, 2130969179, 2130969180, 2130969185, 2130969186, 2130969190,
                2130969191, 2130969192, 2130969204, 2130969205, 2130969206, 2130969207, 2130969215, 2130969381};
        // Eight ids, ending with the pair 2130969577, 2130969585 at positions 6 and 7.
        attrs_h6 = new int[]{2130969127, 2130969188, 2130969383, 2130969468, 2130969473, 2130969475, 2130969577, 2130969585};
        // 36 ids, at positions 0 to 35. 2130969192 to 2130969199 fill positions 16 to 23 one by
        // one.
        attrs_i6 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968702, 2130968976, 2130968977, 2130968995,
                2130969005, 2130969127, 2130969180, 2130969182, 2130969184, 2130969185, 2130969186, 2130969187,
                2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
                2130969203, 2130969205, 2130969207, 2130969208, 2130969381, 2130969577, 2130969585, 2130969673,
                2130969674, 2130969675, 2130969676, 2130969844};
        attrs_Q6 = new int[]{2130968806, 2130969721};
        // 19 ids. 2130969642 to 2130969646 fill positions 11 to 15.
        attrs_R6 = new int[]{2130968642, 2130968981, 2130968982, 2130968983, 2130969296, 2130969370, 2130969378, 2130969442,
                2130969451, 2130969464, 2130969555, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646,
                2130969845, 2130969846, 2130969847};
        attrs_S6 = new int[]{16843126, 16843465, 2130969465};
        attrs_T6 = new int[]{2130969658};
        attrs_U6 = new int[]{16842972, 16843551, 2130969263, 2130969437, 2130969901};
        attrs_V6 = new int[]{2130969351};
        attrs_X6 = new int[]{2130969388, 2130969893};
        attrs_Y6 = new int[]{2130969467, 2130969474};
        // Twelve ids. 2130969062 to 2130969066 fill positions 3 to 7.
        attrs_Z6 = new int[]{16842948, 16842987, 16842993, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066,
                2130969223, 2130969553, 2130969633, 2130969648};
        attrs_b7 = new int[]{2130969174};
        attrs_d7 = new int[]{2130968691};
        // 13 ids, at positions 0 to 12. 2130969670 and 2130969671 are at 10 and 11, one position
        // lower than in attrs_H4.
        attrs_f7 = new int[]{16842804, 16843087, 16843088, 2130968661, 2130968960, 2130968963, 2130969005, 2130969117,
                2130969135, 2130969447, 2130969670, 2130969671, 2130969819};
        // 29 ids, at positions 0 to 28. Seven smaller ids take positions 0 to 6, followed by 22
        // larger ones.
        attrs_g7 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968630, 2130968631,
                2130968644, 2130968651, 2130968661, 2130968811, 2130968892, 2130968962, 2130969122, 2130969127,
                2130969135, 2130969155, 2130969220, 2130969534, 2130969535, 2130969565, 2130969566, 2130969567,
                2130969677, 2130969686, 2130969891, 2130969902};
        // Ten ids: 2130968921 to 2130968925 at positions 0 to 4, then 2130968927 to 2130968931 at
        // positions 5 to 9, with 2130968926 left out.
        attrs_h7 = new int[]{2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968927, 2130968928, 2130968929,
                2130968930, 2130968931};
        // Eleven ids. The run 2130968909 to 2130968915 fills positions 0 to 6 without a gap,
        // unlike the same ids in attrs_N0.
        attrs_s7 = new int[]{2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130969577,
                2130969585, 2130969670, 2130969671};
        // Eight ids whose first five match the first five of attrs_n0 in the same order, so
        // positions 0 to 4 pick the same ids in both arrays and later positions do not.
        attrs_C7 = new int[]{16843039, 16843040, 16843840, 2130968661, 2130968686, 2130968920, 2130969577, 2130969585};
        // 30 ids, at positions 0 to 29, with five smaller ids first. 2130969849, at position 24,
        // is also in attrs_h0, and 2130969858 closes both this array and attrs_v3.
        attrs_I7 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969125, 2130969126, 2130969213, 2130969214,
                2130969389, 2130969793, 2130969794, 2130969795, 2130969800, 2130969801, 2130969802, 2130969806,
                2130969807, 2130969808, 2130969809, 2130969810, 2130969814, 2130969815, 2130969816, 2130969849,
                2130969850, 2130969851, 2130969856, 2130969857, 2130969858};
        attrs_J7 = new int[]{2130969630, 2130969631, 2130969632};
        attrs_K7 = new int[]{16843039, 2130968613, 2130968633, 2130968658, 2130968661, 2130968662, 2130969005, 2130969371,
                2130969577, 2130969585};
        attrs_V7 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969521};
        attrs_W7 = new int[]{16842960, 2130968900};
        // A second copy of the six ids of attrs_h, in the same order. The two are distinct
        // objects, so both lines must be edited to keep them equal.
        attrs_X7 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrs_Y7 = new int[]{16843161};
        attrs_Z7 = new int[]{2130968964};
        // 14 ids, at positions 0 to 13. 2130969803 to 2130969805 fill positions 8 to 10.
        attrs_a8 = new int[]{16843044, 16843045, 16843074, 2130969597, 2130969641, 2130969688, 2130969689, 2130969691,
                2130969803, 2130969804, 2130969805, 2130969848, 2130969860, 2130969861};
        attrs_b8 = new int[]{2130969892};
        // Three ids. Its first, 16842754, is also position 0 of attrs_C5, and its third, 16843087,
        // recurs in attrs_S0, attrs_f7 and attrs_g7, among others.
        attrs_c8 = new int[]{16842754, 16842994, 16843087};
        // 27 ids, at positions 0 to 26. 2130969692 to 2130969713 run without a gap through
        // positions 0 to 21, and after that 2130969714 and 2130969717 are left out.
        attrs_d8 = new int[]{2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699,
                2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707,
                2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969715, 2130969716,
                2130969718, 2130969719, 2130969720};
        // 16 ids: twelve smaller ones at positions 0 to 11, then 2130969105, 2130969114,
        // 2130969726 and 2130969781, which attrs_D holds at positions 16, 17, 20 and 21.
        attrs_e8 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969105, 2130969114, 2130969726, 2130969781};
        attrs_s8 = new int[]{2130969776};
        // 66 ids, at positions 0 to 65. 2130968707 to 2130968717 fill positions 7 to 17 without a
        // gap.
        attrs_u8 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968707, 2130968708,
                2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
                2130968717, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968940,
                2130968941, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
                2130969018, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969031,
                2130969032, 2130969036, 2130969129, 2130969130, 2130969131, 2130969132, 2130969138, 2130969139,
                2130969140, 2130969141, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969509,
                2130969510, 2130969511, 2130969523, 2130969524, 2130969525, 2130969577, 2130969585, 2130969651,
                2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969683, 2130969684,
                2130969685};
        attrs_P9 = new int[]{16842804, 2130969019, 2130969020};
        // 30 ids, at positions 0 to 29. 2130968903 to 2130968908 fill positions 5 to 10 here but
        // positions 3 to 8 in attrs_a, so an index taken from one array picks a different id in
        // the other.
        attrs_T9 = new int[]{16842927, 16843072, 2130968725, 2130968819, 2130968820, 2130968903, 2130968904, 2130968905,
                2130968906, 2130968907, 2130968908, 2130969315, 2130969317, 2130969372, 2130969381, 2130969445,
                2130969446, 2130969521, 2130969678, 2130969680, 2130969681, 2130969820, 2130969824, 2130969825,
                2130969826, 2130969827, 2130969828, 2130969829, 2130969831, 2130969832};
        // Nine ids: seven smaller ones at positions 0 to 6, then 2130968661 and 2130969594.
        attrs_U9 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968661, 2130969594};
        // Twelve ids. 16843552 to 16843560 fill positions 0 to 8, and the same nine ids appear
        // further along in attrs_v2 and attrs_y2.
        attrs_V9 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969862};
        // Eleven ids, with a single smaller id, 16842960, at position 0.
        attrs_W9 = new int[]{16842960, 2130968650, 2130968896, 2130968897, 2130969000, 2130969222, 2130969434, 2130969484,
                2130969649, 2130969863, 2130969865};
        // Five ids. Its first, 2130968900, is the second id of attrs_W7, and 2130969547 to
        // 2130969550 follow at positions 1 to 4.
        attrs_X9 = new int[]{2130968900, 2130969547, 2130969548, 2130969549, 2130969550};
        attrs_Y9 = new int[]{16842752, 16842970, 2130969469, 2130969472, 2130969791};
        // Three ids. The same three also occur in attrs_M3, at positions 0, 6 and 7.
        attrs_Z9 = new int[]{16842964, 2130968661, 2130968662};
        // One id, 16842948, which is also position 0 of attrs_v2, attrs_w2, attrs_y2, attrs_s3 and
        // attrs_Z6.
        attrs_aa = new int[]{16842948};
        // This is the last assignment in the block. If a static initializer throws, Java marks the
        // class as failed to initialise, and later uses of it fail too, so every array must be
        // built without error for any attrs_ field to be readable.
        attrs_ba = new int[]{16842960, 16842994, 16842995};
    }
}
