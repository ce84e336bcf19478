package WelvaLor;

/**
 * Writes an outer sequence: version 0, then an algorithm identifier (the EC OID plus the key's
 * curve OID), then the inner key sequence as a tagged byte string.
 */
class EcPublicKeyEncoder extends Asn1Object
{
   EcPublicKey publicKey;

   public EcPublicKeyEncoder()
   {
      tag = 48;
   }

   @Override
   public void encode(DerOutputStream out)
      throws SshException
   {
      /* The ALGORITHM_ID part */
      DerOutputStream algorithmID = new DerOutputStream();
      algorithmID.startSequence();
      algorithmID.writeOid("1.2.840.10045.2.1");
      algorithmID.writeOid(publicKey.getCurveOid());
      /* The EC key part */
      DerOutputStream ecPrivateKey = new DerOutputStream();
      ecPrivateKey.startSequence();
      ecPrivateKey.writeInteger(1); /* Version */
      ecPrivateKey.writeBytes(publicKey.keyValue, 4);
      // The point is optional. Without it, the inner sequence holds only version 1 and keyValue.
      if (publicKey.hasPoint())
      {
         /* Build the bit string */
         byte[] keyBits = publicKey.encodePoint(false);
         DerOutputStream bitStringOutput = new DerOutputStream();
         bitStringOutput.startTag(161);
         bitStringOutput.writeBitString(keyBits, 3);
         bitStringOutput.endTag();
         ecPrivateKey.add(bitStringOutput);
      }
      /* Now encode the whole thing */
      DerOutputStream output = new DerOutputStream();
      output.startSequence();
      output.writeInteger(0); /* Version */
      output.writeRaw(algorithmID.toByteArray());
      output.writeBytes(ecPrivateKey.toByteArray(), 4);
      out.writeRaw(output.toByteArray());
   }
}
