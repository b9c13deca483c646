/*
 * Writes fixed preset values onto a DeviceCapability, with one preset for each tier from primary
 * to senary. Each public profile method returns early on a null capability, sets a first group of
 * values through setter calls, then calls its matching base method for a second group. The base
 * values are therefore written last, and only after the null check. Nothing is read back or
 * returned. Each call overwrites the values it sets, and any value a preset does not touch keeps
 * whatever the object held before.
 */
package app.bluetooth;

import com.altania.tdcommonmodel.datatypes.DeviceCapability;

/**
 * 设备能力预设：按设备类型写入固定的能力开关。
 */
public abstract class DeviceCapabilityPresets {

    /**
     * 配置主设备能力
     */
    public static void applyPrimaryProfile(final DeviceCapability capability) {
        // A null capability returns before the base profile is reached as well, so nothing is
        // written at all.
        if (null == capability) {
            return;
        }

        // Every setter here gets a literal, so applying the same profile twice gives the same
        // state. Most setters take booleans, while R, u and s take ints. The other tiers are
        // described below by how they differ from this group.
        capability.d1(true);
        capability.z0(true);
        capability.y0(true);
        capability.g(true);
        capability.h(true);
        capability.t(true);
        capability.Q0(false);
        capability.A0(false);
        capability.O0(true);
        capability.h0(true);
        capability.k0(true);
        capability.x(false);
        capability.I0(false);
        capability.Q(true);
        capability.J0(true);
        capability.K0(true);
        capability.t1(false);
        capability.n(false);
        capability.m0(false);
        // This profile passes 1 to R, 3 to u and 5 to s. Only the tertiary profile passes a
        // different value to u (0); R and s are the same in all six.
        capability.R(1);
        capability.u(3);
        capability.e(true);
        capability.X0(true);
        capability.W0(true);
        capability.c1(true);
        capability.U(true);
        capability.C(true);
        capability.J(false);
        capability.I(false);
        capability.r(true);
        capability.s(5);
        capability.d0(true);
        capability.S(true);
        capability.N(true);
        capability.P(true);
        capability.O(true);
        capability.i0(false);
        capability.i(true);
        capability.M(true);
        capability.q1(false);
        capability.e1(false);
        capability.f(false);

        // Runs after the first group, so the base values are written last; a base method called on
        // its own sets only its own group.
        applyPrimaryBaseProfile(capability);
    }

    /**
     * 配置主设备的其余能力
     */
    public static void applyPrimaryBaseProfile(final DeviceCapability capability) {
        // Unlike the profile method, this has no null check: the first call dereferences
        // capability, so a null argument throws NullPointerException. The eleven calls from q0
        // through u0 pass false in every base profile.
        capability.q0(false);
        capability.s0(false);
        capability.r0(false);
        capability.g1(false);
        capability.j1(false);
        capability.m1(false);
        capability.k1(false);
        capability.i1(false);
        capability.l1(false);
        capability.v0(false);
        capability.u0(false);
        capability.D0(true);
        capability.a0(true);
        capability.m(false);
        capability.V(true);
        capability.e0(false);
        capability.c0(true);
        capability.b0(true);
        capability.p1(true);
        capability.X(true);
        capability.f0(true);
        capability.k(true);
        capability.p(true);
        capability.D(true);
        // T is the only int setter in the base group, and it gets -1 in all six base profiles.
        capability.T(-1);
        capability.j(false);
        capability.E(true);
        capability.q(true);
        // W gets false here; the quaternary and senary base profiles pass true instead.
        capability.W(false);
        capability.U0(false);
    }

    /**
     * 配置二级设备能力
     */
    public static void applySecondaryProfile(final DeviceCapability capability) {
        if (null == capability) {
            return;
        }

        // Compared with the primary profile, this one passes false to d1, y0, g, Q, J0, K0, e, X0,
        // W0, c1, r, d0, S, N, P, O and i; every other call in the group passes the same value.
        capability.d1(false);
        capability.z0(true);
        capability.y0(false);
        capability.g(false);
        capability.h(true);
        capability.t(true);
        capability.Q0(false);
        capability.A0(false);
        capability.O0(true);
        capability.h0(true);
        capability.k0(true);
        capability.x(false);
        capability.I0(false);
        capability.Q(false);
        capability.J0(false);
        capability.K0(false);
        capability.t1(false);
        capability.n(false);
        capability.m0(false);
        capability.R(1);
        capability.u(3);
        capability.e(false);
        capability.X0(false);
        capability.W0(false);
        capability.c1(false);
        capability.U(true);
        capability.C(true);
        capability.J(false);
        capability.I(false);
        capability.r(false);
        capability.s(5);
        capability.d0(false);
        capability.S(false);
        capability.N(false);
        capability.P(false);
        capability.O(false);
        capability.i0(false);
        capability.i(false);
        capability.M(true);
        capability.q1(false);
        capability.e1(false);
        capability.f(false);

        applySecondaryBaseProfile(capability);
    }

    /**
     * 配置二级设备的其余能力
     */
    public static void applySecondaryBaseProfile(final DeviceCapability capability) {
        // Matches the primary base profile except that it passes false to a0, V, c0 and b0, and it
        // also calls b1.
        capability.q0(false);
        capability.s0(false);
        capability.r0(false);
        capability.g1(false);
        capability.j1(false);
        capability.m1(false);
        capability.k1(false);
        capability.i1(false);
        capability.l1(false);
        capability.v0(false);
        capability.u0(false);
        capability.D0(true);
        // No other profile calls b1, so a capability that gets this profile and then a different
        // one keeps the false written here.
        capability.b1(false);
        capability.a0(false);
        capability.m(false);
        capability.V(false);
        capability.e0(false);
        capability.c0(false);
        capability.b0(false);
        capability.p1(true);
        capability.X(true);
        capability.f0(true);
        capability.k(true);
        capability.p(true);
        capability.D(true);
        capability.T(-1);
        capability.j(false);
        capability.E(true);
        capability.q(true);
        capability.W(false);
        capability.U0(false);
    }

    /**
     * 配置三级设备能力
     */
    public static void applyTertiaryProfile(final DeviceCapability capability) {
        if (null == capability) {
            return;
        }

        // Differs from the primary profile only in these calls: false to h0, K0, X0, W0, c1, U, C
        // and i; true to n and i0; and 0 to u instead of 3. The values for h0, n, U, C and i0
        // appear in no other profile.
        capability.d1(true);
        capability.z0(true);
        capability.y0(true);
        capability.g(true);
        capability.h(true);
        capability.t(true);
        capability.Q0(false);
        capability.A0(false);
        capability.O0(true);
        capability.h0(false);
        capability.k0(true);
        capability.x(false);
        capability.I0(false);
        capability.Q(true);
        capability.J0(true);
        capability.K0(false);
        capability.t1(false);
        capability.n(true);
        capability.m0(false);
        capability.R(1);
        // u gets 0 only here; all five other profiles pass 3.
        capability.u(0);
        capability.e(true);
        capability.X0(false);
        capability.W0(false);
        capability.c1(false);
        capability.U(false);
        capability.C(false);
        capability.J(false);
        capability.I(false);
        capability.r(true);
        capability.s(5);
        capability.d0(true);
        capability.S(true);
        capability.N(true);
        capability.P(true);
        capability.O(true);
        capability.i0(true);
        capability.i(false);
        capability.M(true);
        capability.q1(false);
        capability.e1(false);
        capability.f(false);

        applyTertiaryBaseProfile(capability);
    }

    /**
     * 配置三级设备的其余能力
     */
    public static void applyTertiaryBaseProfile(final DeviceCapability capability) {
        // Matches the primary base profile except that D0 and D get false and m gets true; these
        // three values appear in no other base profile.
        capability.q0(false);
        capability.s0(false);
        capability.r0(false);
        capability.g1(false);
        capability.j1(false);
        capability.m1(false);
        capability.k1(false);
        capability.i1(false);
        capability.l1(false);
        capability.v0(false);
        capability.u0(false);
        capability.D0(false);
        capability.a0(true);
        capability.m(true);
        capability.V(true);
        capability.e0(false);
        capability.c0(true);
        capability.b0(true);
        capability.p1(true);
        capability.X(true);
        capability.f0(true);
        capability.k(true);
        capability.p(true);
        capability.D(false);
        capability.T(-1);
        capability.j(false);
        capability.E(true);
        capability.q(true);
        capability.W(false);
        capability.U0(false);
    }

    /**
     * 配置四级设备能力
     */
    public static void applyQuaternaryProfile(final DeviceCapability capability) {
        if (null == capability) {
            return;
        }

        // Same values as the primary profile, except that I0 gets true and s1 is also called with
        // true. Only this profile and the senary one call s1.
        capability.d1(true);
        capability.z0(true);
        capability.y0(true);
        capability.g(true);
        capability.h(true);
        capability.t(true);
        capability.Q0(false);
        capability.A0(false);
        capability.O0(true);
        capability.h0(true);
        capability.k0(true);
        capability.x(false);
        // I0 gets true only here and in the senary profile; the other four pass false.
        capability.I0(true);
        capability.Q(true);
        capability.J0(true);
        capability.K0(true);
        capability.t1(false);
        capability.n(false);
        capability.m0(false);
        capability.R(1);
        capability.u(3);
        capability.e(true);
        capability.X0(true);
        capability.W0(true);
        capability.c1(true);
        capability.U(true);
        capability.C(true);
        // No other profile resets s1. For example, applying this profile and then
        // applyPrimaryProfile leaves s1 true, while every setter that both methods call takes the
        // primary value.
        capability.s1(true);
        capability.J(false);
        capability.I(false);
        capability.r(true);
        capability.s(5);
        capability.d0(true);
        capability.S(true);
        capability.N(true);
        capability.P(true);
        capability.O(true);
        capability.i0(false);
        capability.i(true);
        capability.M(true);
        capability.q1(false);
        capability.e1(false);
        capability.f(false);

        applyQuaternaryBaseProfile(capability);
    }

    /**
     * 配置四级设备的其余能力
     */
    public static void applyQuaternaryBaseProfile(final DeviceCapability capability) {
        // Matches the primary base profile except that W gets true.
        capability.q0(false);
        capability.s0(false);
        capability.r0(false);
        capability.g1(false);
        capability.j1(false);
        capability.m1(false);
        capability.k1(false);
        capability.i1(false);
        capability.l1(false);
        capability.v0(false);
        capability.u0(false);
        capability.D0(true);
        capability.a0(true);
        capability.m(false);
        capability.V(true);
        capability.e0(false);
        capability.c0(true);
        capability.b0(true);
        capability.p1(true);
        capability.X(true);
        capability.f0(true);
        capability.k(true);
        capability.p(true);
        capability.D(true);
        capability.T(-1);
        capability.j(false);
        capability.E(true);
        capability.q(true);
        capability.W(true);
        capability.U0(false);
    }

    /**
     * 配置五级设备能力
     */
    public static void applyQuinaryProfile(final DeviceCapability capability) {
        if (null == capability) {
            return;
        }

        // Calls the same setters, in the same order and with the same values, as
        // applyPrimaryProfile, so the two leave identical state.
        capability.d1(true);
        capability.z0(true);
        capability.y0(true);
        capability.g(true);
        capability.h(true);
        capability.t(true);
        capability.Q0(false);
        capability.A0(false);
        capability.O0(true);
        capability.h0(true);
        capability.k0(true);
        capability.x(false);
        capability.I0(false);
        capability.Q(true);
        capability.J0(true);
        capability.K0(true);
        capability.t1(false);
        capability.n(false);
        capability.m0(false);
        capability.R(1);
        capability.u(3);
        capability.e(true);
        capability.X0(true);
        capability.W0(true);
        capability.c1(true);
        capability.U(true);
        capability.C(true);
        capability.J(false);
        capability.I(false);
        capability.r(true);
        capability.s(5);
        capability.d0(true);
        capability.S(true);
        capability.N(true);
        capability.P(true);
        capability.O(true);
        capability.i0(false);
        capability.i(true);
        capability.M(true);
        capability.q1(false);
        capability.e1(false);
        capability.f(false);

        applyQuinaryBaseProfile(capability);
    }

    /**
     * 配置五级设备的其余能力
     */
    public static void applyQuinaryBaseProfile(final DeviceCapability capability) {
        // Identical to applyPrimaryBaseProfile in every call and value.
        capability.q0(false);
        capability.s0(false);
        capability.r0(false);
        capability.g1(false);
        capability.j1(false);
        capability.m1(false);
        capability.k1(false);
        capability.i1(false);
        capability.l1(false);
        capability.v0(false);
        capability.u0(false);
        capability.D0(true);
        capability.a0(true);
        capability.m(false);
        capability.V(true);
        capability.e0(false);
        capability.c0(true);
        capability.b0(true);
        capability.p1(true);
        capability.X(true);
        capability.f0(true);
        capability.k(true);
        capability.p(true);
        capability.D(true);
        capability.T(-1);
        capability.j(false);
        capability.E(true);
        capability.q(true);
        capability.W(false);
        capability.U0(false);
    }

    /**
     * 配置六级设备能力
     */
    public static void applySenaryProfile(final DeviceCapability capability) {
        if (null == capability) {
            return;
        }
        // Calls the same setters with the same values as applyQuaternaryProfile, including true
        // for both I0 and s1.
        capability.d1(true);
        capability.z0(true);
        capability.y0(true);
        capability.g(true);
        capability.h(true);
        capability.t(true);
        capability.Q0(false);
        capability.A0(false);
        capability.O0(true);
        capability.h0(true);
        capability.k0(true);
        capability.x(false);
        capability.I0(true);
        capability.Q(true);
        capability.J0(true);
        capability.K0(true);
        capability.t1(false);
        capability.n(false);
        capability.m0(false);
        capability.R(1);
        capability.u(3);
        capability.e(true);
        capability.X0(true);
        capability.W0(true);
        capability.c1(true);
        capability.U(true);
        capability.C(true);
        capability.s1(true);
        capability.J(false);
        capability.I(false);
        capability.r(true);
        capability.s(5);
        capability.d0(true);
        capability.S(true);
        capability.N(true);
        capability.P(true);
        capability.O(true);
        capability.i0(false);
        capability.i(true);
        capability.M(true);
        capability.q1(false);
        capability.e1(false);
        capability.f(false);

        applySenaryBaseProfile(capability);
    }

    /**
     * 配置六级设备的其余能力
     */
    public static void applySenaryBaseProfile(final DeviceCapability capability) {
        // Identical to applyQuaternaryBaseProfile, including true for W.
        capability.q0(false);
        capability.s0(false);
        capability.r0(false);
        capability.g1(false);
        capability.j1(false);
        capability.m1(false);
        capability.k1(false);
        capability.i1(false);
        capability.l1(false);
        capability.v0(false);
        capability.u0(false);
        capability.D0(true);
        capability.a0(true);
        capability.m(false);
        capability.V(true);
        capability.e0(false);
        capability.c0(true);
        capability.b0(true);
        capability.p1(true);
        capability.X(true);
        capability.f0(true);
        capability.k(true);
        capability.p(true);
        capability.D(true);
        capability.T(-1);
        capability.j(false);
        capability.E(true);
        capability.q(true);
        capability.W(true);
        capability.U0(false);
    }
}
