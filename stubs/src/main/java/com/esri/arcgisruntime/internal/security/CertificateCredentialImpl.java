// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.TokenCredential;
import com.google.gson.annotations.SerializedName;

import java.security.PrivateKey;
import java.security.cert.Certificate;

public final class CertificateCredentialImpl extends Credential implements TokenCredential {
  @SerializedName("certificate_path")
  private String mPath;
  @SerializedName("password")
  private String mPassword;
  @SerializedName("certificate_alias")
  private String mAlias;
  private transient PrivateKey mPrivateKey;
  private transient Certificate[] mCertificateChain;
  private Token mToken;

  private CertificateCredentialImpl() {
  }

  public CertificateCredentialImpl(String path, String password) {
    mPath = path;
    mPassword = password;
  }

  public CertificateCredentialImpl(String alias, PrivateKey privateKey, Certificate[] certificateChain) {
    mAlias = alias;
    mPrivateKey = privateKey;
    mCertificateChain = certificateChain;
  }

  public String getAlias() {
    return mAlias;
  }

  public PrivateKey getPrivateKey() {
    return mPrivateKey;
  }

  public Certificate[] getCertificateChain() {
    return mCertificateChain;
  }

  public String getPath() {
    return mPath;
  }

  public String getPassword() {
    return mPassword;
  }

  @Override
  public void setToken(Token token) {
    mToken = token;
    notifyCredentialChanged();
  }

  @Override
  public Token getToken() {
    return mToken;
  }

  @Override
  public CertificateCredentialImpl copy() {
    CertificateCredentialImpl copy = mPath != null ? new CertificateCredentialImpl(mPath, mPassword)
        : new CertificateCredentialImpl(mAlias, mPrivateKey, mCertificateChain);
    copy.mToken = mToken;
    return copy;
  }
}
