/* Stand-in for the HERE Android SDK 3.x map engine (not served here): the native side of
 * MapObjectLineAttributesImpl and MapObjectImpl. Each map object's line attributes live in a struct
 * whose address is the object's nativePtr; nothing is drawn. Plain C99 against jni.h, built by tools/jni.sh. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
    jboolean depthTest, extrusion, perspective;
    jint lineWidth, lineColor, capStyle, jointStyle, outlineWidth, outlineColor, patternStyle, dashPrimary, dashSecondary;
    jobject customPattern; /* global reference to an ImageImpl, or NULL */
} Attributes;

static jfieldID nativePtr;

JNIEXPORT jlong JNICALL Java_com_nokia_maps_MapObjectImpl_createNative(JNIEnv *env, jclass cls) {
    nativePtr = (*env)->GetFieldID(env, cls, "nativePtr", "J");
    return (jlong) (intptr_t) calloc(1, sizeof(Attributes));
}

static Attributes *attrs(JNIEnv *env, jobject self) {
    return (Attributes *) (intptr_t) (*env)->GetLongField(env, self, nativePtr);
}

static jint argb(jint r, jint g, jint b, jint a) {
    return (jint) (((uint32_t) a & 0xFF) << 24 | ((uint32_t) r & 0xFF) << 16 | ((uint32_t) g & 0xFF) << 8 | ((uint32_t) b & 0xFF));
}

#define NAME(m) Java_com_nokia_maps_MapObjectLineAttributesImpl_##m
#define GET(m, type, field) JNIEXPORT type JNICALL NAME(m)(JNIEnv *env, jobject self) { return attrs(env, self)->field; }
#define SET(m, type, field) JNIEXPORT void JNICALL NAME(m)(JNIEnv *env, jobject self, type v) { attrs(env, self)->field = v; }

GET(getDepthTestEnabled, jboolean, depthTest)
SET(setDepthTestEnabledNative, jboolean, depthTest)
GET(getLineWidth, jint, lineWidth)
SET(setLineWidthNative, jint, lineWidth)
GET(getLineColor, jint, lineColor)
GET(getLineCapStyleNative, jint, capStyle)
GET(getLineJointStyleNative, jint, jointStyle)
SET(setLineJointStyleNative, jint, jointStyle)
GET(getOutlineWidth, jint, outlineWidth)
SET(setOutlineWidthNative, jint, outlineWidth)
GET(getOutlineColor, jint, outlineColor)
GET(getPatternStyleNative, jint, patternStyle)
SET(setPatternStyle, jint, patternStyle)
GET(isExtrusionEnabled, jboolean, extrusion)
SET(setExtrusionEnabled, jboolean, extrusion)
GET(getDashPrimaryLength, jint, dashPrimary)
SET(setDashPrimaryLengthNative, jint, dashPrimary)
GET(getDashSecondaryLength, jint, dashSecondary)
SET(setDashSecondaryLengthNative, jint, dashSecondary)
GET(isPerspectiveEnabled, jboolean, perspective)
SET(setPerspectiveEnabled, jboolean, perspective)

JNIEXPORT void JNICALL NAME(setLineColorNative)(JNIEnv *env, jobject self, jint r, jint g, jint b, jint a) {
    attrs(env, self)->lineColor = argb(r, g, b, a);
}

JNIEXPORT void JNICALL NAME(setOutlineColorNative)(JNIEnv *env, jobject self, jint r, jint g, jint b, jint a) {
    attrs(env, self)->outlineColor = argb(r, g, b, a);
}

/* Three cap styles, 0..2; any other value is refused and the style stays. */
JNIEXPORT jboolean JNICALL NAME(setLineCapStyleNative)(JNIEnv *env, jobject self, jint style) {
    if (style < 0 || style > 2) {
        return JNI_FALSE;
    }
    attrs(env, self)->capStyle = style;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL NAME(setCustomPattern)(JNIEnv *env, jobject self, jobject image) {
    Attributes *a = attrs(env, self);
    if (a->customPattern != NULL) {
        (*env)->DeleteGlobalRef(env, a->customPattern);
    }
    a->customPattern = image != NULL ? (*env)->NewGlobalRef(env, image) : NULL;
}

JNIEXPORT jobject JNICALL NAME(getCustomPattern)(JNIEnv *env, jobject self) {
    return (*env)->NewLocalRef(env, attrs(env, self)->customPattern);
}
